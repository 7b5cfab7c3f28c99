package com.my.city.app;

/**
 * Home dashboard variant: news feed (type 4), chosen by the stored dashboard type. Plain for now.
 */
public class HomeFourFragment extends HomePageBaseFragment {
}
