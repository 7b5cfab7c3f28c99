/*
 * Shows one opinion question as a header row above a plain list of its answers, both read from the
 * local database through DBParser. The question is looked up by list position and the answers by
 * opinion id, so both arguments must point at the same opinion.
 */
package com.my.city.app.opinion;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.my.city.app.MainActivity;
import com.my.city.app.R;
import com.my.city.app.database.DBParser;
import com.my.city.app.utils.Constants;
import com.my.city.app.utils.UILApplication;

/**
 * One opinion (arguments selected_position, selected_opinion_id): its question above its answers,
 * from the opinion tables that OpinionMain_Fr filled.
 */
public class OpinionSingleView_Fr extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rai_listing, container, false);
        // The action bar title comes from the shared Constants.parent_name, not from the opinion
        // itself.
        MainActivity.actionbar_tv_title.setText(Constants.parent_name);
        ListView listView = view.findViewById(R.id.listview);
        DBParser parser = new DBParser(UILApplication.application.getDbHelper().getReadableDatabase());
        TextView question = (TextView) inflater.inflate(android.R.layout.simple_list_item_1, listView, false);
        question.setId(R.id.txt_title);
        // Row selected_position of getOpinions() is used, and its element 1 is taken as the
        // question text.
        question.setText(parser.getOpinions().get(getArguments().getInt("selected_position"))[1]);
        // The header is added before setAdapter, which older platform versions require; false
        // keeps the question from acting as a clickable row.
        listView.addHeaderView(question, null, false);
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1,
                parser.getOpinionAnswers(getArguments().getString("selected_opinion_id"))));
        return view;
    }
}
