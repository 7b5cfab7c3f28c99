package com.my.city.app.common.fragment;

import com.my.city.app.RAI.RaiListing;
import com.my.city.app.apicontroller.Connection;

/**
 * The user's own reported issues (MYREPORT), listed as the city's issue list is and opening the
 * same issue detail; argument "from" names the opening screen (back routing reads it).
 */
public class MyReports_Fr extends RaiListing {

    @Override
    protected void addParts(Connection controller) {
        controller.addPart("my_reports", "yes");
        addSession(controller);
    }
}
