package com.my.city.app;

/**
 * Home dashboard variant: vertical list (type 2), chosen by the stored dashboard type. Plain for
 * now.
 */
public class HomeVerticalFragment extends HomePageBaseFragment {
}
