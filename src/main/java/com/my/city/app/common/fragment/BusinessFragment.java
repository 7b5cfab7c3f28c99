package com.my.city.app.common.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Business list screen. Its list/map mode, sort order, page and view are kept in statics so that
 * going back restores them; a city switch or a new menu resets them.
 */
public class BusinessFragment extends Fragment {
    public static boolean isMap = false;
    public static boolean isAlphabeticSorting = false;
    public static int selectedPage = 0;
    public static View v;
}
