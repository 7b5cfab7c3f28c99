package com.my.city.app.profile;

import androidx.fragment.app.Fragment;

/**
 * The user's profile (PROFILE, drawer item). TAG is the "from" value of screens opened from here.
 */
public class ProfileFragment extends Fragment {
    public static String TAG = "ProfileFragment";
}
