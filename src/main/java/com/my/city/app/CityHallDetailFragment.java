package com.my.city.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.my.city.app.adapter.CityHallAdapter;
import com.my.city.app.database.DBParser;
import com.my.city.app.utils.Constants;
import com.my.city.app.utils.UILApplication;

/**
 * City hall record screen, opened from the menu with the arguments city_hall_id (the entry, or ""
 * for all of them) and cityhall_parent_id (their category); the entries are listed through
 * CityHallAdapter.
 */
public class CityHallDetailFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.city_hall_detail, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        DBParser parser = new DBParser(UILApplication.application.getDbHelper().getReadableDatabase());
        ((ListView) view.findViewById(R.id.listview)).setAdapter(new CityHallAdapter(getContext(),
                parser.getCityHall(args.getString("cityhall_parent_id", ""), args.getString("city_hall_id", "")),
                this, Constants.menuCatDisplayType));
    }
}
