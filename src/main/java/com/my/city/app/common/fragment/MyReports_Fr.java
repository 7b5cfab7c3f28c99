package com.my.city.app.common.fragment;

import com.my.city.app.MainActivity;
import com.my.city.app.R;
import com.my.city.app.RAI.RaiListing;
import com.my.city.app.apicontroller.Connection;
import com.my.city.app.profile.ProfileFragment;
import com.my.city.app.utils.Constants;

/**
 * The user's own reported issues (MYREPORT), listed as the city's issue list is and opening the
 * same issue detail; argument "from" names the opening screen (back routing reads it).
 */
public class MyReports_Fr extends RaiListing {

    @Override
    public void onResume() {
        super.onResume();
        // the menu item's name, or the screen's own string when the profile screen opened it
        MainActivity.actionbar_tv_title.setText(ProfileFragment.TAG.equals(getArguments().getString("from")) ? getString(R.string.my_reports) : Constants.parent_name);
    }

    @Override
    protected void addParts(Connection controller) {
        controller.addPart("my_reports", "yes");
        addSession(controller);
    }
}
