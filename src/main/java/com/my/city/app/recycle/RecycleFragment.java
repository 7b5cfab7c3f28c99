package com.my.city.app.recycle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.my.city.app.Print;
import com.my.city.app.R;
import com.my.city.app.beans.DashboardMenu;
import com.my.city.app.beans.Menus;
import com.my.city.app.beans.Recycle;

import java.util.ArrayList;

/**
 * Recycling screen (MYRECYCLE); argument menu or menu_dash holds the tapped item, whose
 * menu_item_data is the JSON array of its materials. Each row shows a material's title.
 */
public class RecycleFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycle, container, false);
        ArrayList<String> titles = new ArrayList<>();
        for (Recycle item : readItems()) {
            titles.add(item.getTitle());
        }
        ((ListView) view.findViewById(R.id.listView)).setAdapter(
                new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, titles));
        return view;
    }

    private ArrayList<Recycle> readItems() {
        ArrayList<Recycle> items = new ArrayList<>();
        Bundle args = getArguments();
        if (args == null) {
            return items;
        }
        try {
            String data = args.containsKey("menu_dash") ? ((DashboardMenu) args.getSerializable("menu_dash")).getMenu_item_data()
                    : ((Menus) args.getSerializable("menu")).getMenu_item_data();
            JsonArray array = JsonParser.parseString(data).getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                Recycle item = new Recycle();
                item.setData(array.get(i).getAsJsonObject());
                items.add(item);
            }
        } catch (Exception e) {
            Print.log(e);
        }
        return items;
    }
}
