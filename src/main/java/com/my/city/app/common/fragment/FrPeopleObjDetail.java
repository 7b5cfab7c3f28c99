/*
 * Inflates the people detail layout, then looks the person up by the content_id argument and
 * writes the name into the profile name view.
 */
package com.my.city.app.common.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.my.city.app.R;
import com.my.city.app.beans.PeopleObject;
import com.my.city.app.database.DBParser;
import com.my.city.app.utils.UILApplication;

/**
 * Detail of a people object (a person or office of a category), opened with the common bundle:
 * its content_id names the person.
 */
public class FrPeopleObjDetail extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lyt_people_detail, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing bundle falls back to the same default as a missing key.
        String peopleId = getArguments() == null ? "" : getArguments().getString("content_id", "");
        PeopleObject person = new DBParser(UILApplication.application.getDbHelper().getReadableDatabase())
                .getPeopleObjDetail(peopleId);
        // getPeopleObjDetail returns null both when no row matches and when the query fails; in
        // either case the layout's own text stays.
        if (person != null) {
            ((TextView) view.findViewById(R.id.txt_profile_name)).setText(person.getPeople_name());
        }
    }
}
