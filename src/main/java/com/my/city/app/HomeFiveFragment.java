package com.my.city.app;

/**
 * Home dashboard variant: type 5, chosen by the stored dashboard type. Plain for now.
 */
public class HomeFiveFragment extends HomePageBaseFragment {
}
