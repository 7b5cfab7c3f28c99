/*
 * Parses the tapped menu item's JSON into materials, lists their titles and opens a dialog for
 * each tapped row. readItems runs once per view creation and fills the list that both the titles
 * and the click handler use. showDetail pairs eight getter values with recycle_labels by index and
 * puts every stream under label 8.
 */
package com.my.city.app.recycle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.my.city.app.MainActivity;
import com.my.city.app.Print;
import com.my.city.app.R;
import com.my.city.app.beans.DashboardMenu;
import com.my.city.app.beans.Menus;
import com.my.city.app.beans.Recycle;
import com.my.city.app.beans.StreamObject;
import com.my.city.app.utils.Constants;

import java.util.ArrayList;

/**
 * Recycling screen (MYRECYCLE); argument menu or menu_dash holds the tapped item, whose
 * menu_item_data is the JSON array of its materials. Each row shows a material's title; a tap shows
 * its instructions, reduce/reuse/recycle advice and streams.
 */
public class RecycleFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycle, container, false);
        MainActivity.actionbar_tv_title.setText(Constants.parent_name);
        ArrayList<String> titles = new ArrayList<>();
        // Titles are added in the same order as items, so a row position indexes items directly in
        // the click handler.
        ArrayList<Recycle> items = readItems();
        for (Recycle item : items) {
            titles.add(item.getTitle());
        }
        ListView list = view.findViewById(R.id.listView);
        list.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener((parent, row, position, id) -> showDetail(items.get(position)));
        return view;
    }

    /** A dialog with the material's non-empty details, each under its label. */
    private void showDetail(Recycle item) {
        // recycle_labels needs at least nine entries: indices 0 to 7 match the eight values added
        // below, in this order, and index 8 labels the streams.
        String[] labels = getResources().getStringArray(R.array.recycle_labels);
        ArrayList<String> values = new ArrayList<>();
        values.add(item.getDropOffInstruction());
        values.add(item.getSpeicalInstruction());
        values.add(item.getReduceInfo());
        values.add(item.getReusueInfo());
        values.add(item.getRecycleInfo());
        values.add(item.getRotInfo());
        values.add(item.getRethinkInfo());
        values.add(item.getDidYouKnowInfo());
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < values.size(); i++) {
            // An empty value drops its label too; for example, an empty reduce info leaves no line
            // for labels[2].
            if (!values.get(i).isEmpty()) {
                text.append(labels[i]).append(": ").append(values.get(i)).append("\n");
            }
        }
        // Each stream adds its own line, all under the same label labels[8].
        for (StreamObject stream : item.getStreamDetailList()) {
            text.append(labels[8]).append(": ").append(stream.getText()).append("\n");
        }
        // trim drops the final newline; the OK button has no listener, so it only closes the
        // dialog.
        new AlertDialog.Builder(requireContext()).setTitle(item.getTitle()).setMessage(text.toString().trim())
                .setPositiveButton(android.R.string.ok, null).show();
    }

    private ArrayList<Recycle> readItems() {
        ArrayList<Recycle> items = new ArrayList<>();
        Bundle args = getArguments();
        // With no arguments, the screen shows no rows.
        if (args == null) {
            return items;
        }
        try {
            // menu_dash wins when both keys are present; otherwise the menu argument is read.
            String data = args.containsKey("menu_dash") ? ((DashboardMenu) args.getSerializable("menu_dash")).getMenu_item_data()
                    : ((Menus) args.getSerializable("menu")).getMenu_item_data();
            // Anything that is not a JSON array of objects throws into the catch below.
            JsonArray array = JsonParser.parseString(data).getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                Recycle item = new Recycle();
                item.setData(array.get(i).getAsJsonObject());
                items.add(item);
            }
        } catch (Exception e) {
            // Items parsed before the error stay in the list, so the screen can show only part of
            // the materials.
            Print.log(e);
        }
        return items;
    }
}
