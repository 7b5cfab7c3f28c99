package com.my.city.app.common.fragment;

import com.my.city.app.database.DBParser;

/** Detail of a business of a businesses category (see PlaceDetailFragment). */
public class BusinessDetailFragment extends PlaceDetailFragment {

    @Override
    protected String detailQuery() {
        return DBParser.getBusinessDetail;
    }
}
