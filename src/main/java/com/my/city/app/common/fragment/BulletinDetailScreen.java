package com.my.city.app.common.fragment;

import com.my.city.app.database.DBParser;

/** Detail of a notice of a notice category (see PlaceDetailFragment). */
public class BulletinDetailScreen extends PlaceDetailFragment {

    @Override
    protected String detailQuery() {
        return DBParser.getNoticeDetail;
    }
}
