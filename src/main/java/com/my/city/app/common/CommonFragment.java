package com.my.city.app.common;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * The category screen opened from menus and back routing (its screen comes with a later issue).
 * The statics are the selection and view state that callers reset before opening a new one.
 */
public class CommonFragment extends Fragment {

    public static int selectedCategory = 0;
    public static int selectedSubCategory = 0;
    public static boolean isOpenPlaceDetailPageOnLaunch = false;
    public static View v;
    /** Run when the screen is loaded again on back; callers clear them with a new list. */
    public static List<Runnable> fragmentBackLoadListeners;

    public ViewPager mPager;

    public CommonFragment() {
    }
}
