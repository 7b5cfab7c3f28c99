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
import com.my.city.app.database.DBParser;
import com.my.city.app.utils.UILApplication;

/**
 * Detail of a place of a places category, opened from its content page with the common bundle:
 * its content_id names the place. BusinessDetailFragment and BulletinDetailScreen show a business
 * and a notice the same way; back routing tells the three apart by their names.
 */
public class PlaceDetailFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.place_detail, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String contentId = getArguments() == null ? "" : getArguments().getString("content_id", "");
        for (String[] row : new DBParser(UILApplication.application.getDbHelper().getReadableDatabase())
                .getContents(detailQuery(), contentId)) {
            ((TextView) view.findViewById(R.id.txt_title)).setText(row[1]);
            ((TextView) view.findViewById(R.id.txt_subTitle)).setText(row[2]);
        }
    }

    /** The query of one entry by its id, as DBParser.getContents reads it. */
    protected String detailQuery() {
        return DBParser.getPlaceDetail;
    }
}
