package com.my.city.app.RAI;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.my.city.app.BaseFragment;
import com.my.city.app.R;
import com.my.city.app.beans.RaiCategory;
import com.my.city.app.beans.RaiSubcategory;
import com.my.city.app.utils.Constants;

import java.util.ArrayList;

/**
 * Subcategory step of an issue report (argument RAI_CAT): the picked subcategory goes on to the
 * contact step (RAIContactInfoFragment), which then asks getAppropriateRAIFragment for the next step.
 */
public class SubCategory_Fr extends BaseFragment implements AdapterView.OnItemClickListener {

    private RaiCategory raiCategory;

    /**
     * The step after the contact information. The report steps of the other issue types are not
     * part of this app yet, so every report goes on with the standard steps: its location
     * (RaiLocation_Fr, which takes a light pole report's pole number too), then its notes. Both get
     * the report's RAI_CAT and RAI_SUB_CAT.
     */
    public static Fragment getAppropriateRAIFragment(Bundle bundle) {
        Fragment fragment = new RaiLocation_Fr();
        fragment.setArguments(bundle);
        return fragment;
    }

    /** Opens the contact step for the category and its chosen subcategories. */
    static void openContactInfo(FragmentActivity activity, RaiCategory category, ArrayList<RaiSubcategory> subcategories) {
        Fragment fragment = new RAIContactInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("RAI_CAT", category);
        bundle.putSerializable("RAI_SUB_CAT", subcategories);
        fragment.setArguments(bundle);
        open(activity, fragment);
    }

    /** Shows the fragment in content_frame; back returns to the current screen. */
    static void open(FragmentActivity activity, Fragment fragment) {
        FragmentManager manager = activity.getSupportFragmentManager();
        manager.beginTransaction()
                .replace(R.id.content_frame, fragment)
                .addToBackStack(manager.findFragmentById(R.id.content_frame).getClass().getName())
                .commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.simple_list_view, container, false);
        raiCategory = (RaiCategory) getArguments().getSerializable("RAI_CAT");
        ListView listView = view.findViewById(R.id.listView);
        listView.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1,
                raiCategory.getSubcategories()));
        listView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RaiSubcategory subcategory = (RaiSubcategory) parent.getItemAtPosition(position);
        Constants.selSubcategory = position;
        Constants.selSubcategory_id = subcategory.getId();
        Constants.subCat_Name = subcategory.getName();
        ArrayList<RaiSubcategory> chosen = new ArrayList<>();
        chosen.add(subcategory);
        openContactInfo(getActivity(), raiCategory, chosen);
    }
}
