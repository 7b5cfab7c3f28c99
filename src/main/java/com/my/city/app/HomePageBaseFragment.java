package com.my.city.app;

import androidx.fragment.app.Fragment;

/**
 * Base of the home (dashboard) screens; MainActivity shows its login banner only while one of them
 * fills the content frame.
 */
public class HomePageBaseFragment extends Fragment {

    public HomePageBaseFragment() {
    }
}
