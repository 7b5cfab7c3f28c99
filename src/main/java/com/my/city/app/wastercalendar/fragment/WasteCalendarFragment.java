/*
 * Builds a RecyclerView of waste-collection zones when its view is created. readZones parses the
 * zones array of the cached waste account into WasteAddressZone beans, and a WasteZoneAdaptor
 * bound to this fragment shows them. The list is read once per view creation, so later changes to
 * the cache show only when the view is rebuilt.
 */
package com.my.city.app.wastercalendar.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.my.city.app.R;
import com.my.city.app.utils.AppPreference;
import com.my.city.app.wastercalendar.adaptor.WasteZoneAdaptor;
import com.my.city.app.wastercalendar.beans.WasteAddressZone;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Waste collection calendar (WASTECALENDAR); common bundle plus FROM_MENU. Lists the zones of the
 * user's cached waste account ("zones" of AppPreference.getCacheWasteAccount()).
 */
public class WasteCalendarFragment extends Fragment {

    private WasteZoneAdaptor adaptor;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_waste_calendar, container, false);
        RecyclerView list = view.findViewById(R.id.listView);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // A new adaptor is made with each view; getAdaptor returns the one of the latest view, or
        // null before the first view exists.
        adaptor = new WasteZoneAdaptor(this);
        adaptor.setData(readZones());
        list.setAdapter(adaptor);
        return view;
    }

    private List<WasteAddressZone> readZones() {
        List<WasteAddressZone> zones = new ArrayList<>();
        JSONObject account = AppPreference.getInstance(getContext()).getCacheWasteAccount();
        // A missing account or a missing zones array gives an empty list rather than an error.
        JSONArray array = account == null ? null : account.optJSONArray("zones");
        for (int i = 0; array != null && i < array.length(); i++) {
            zones.add(new WasteAddressZone(array.optJSONObject(i)));
        }
        return zones;
    }

    public WasteZoneAdaptor getAdaptor() {
        return adaptor;
    }
}
