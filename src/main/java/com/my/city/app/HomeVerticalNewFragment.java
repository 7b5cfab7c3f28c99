package com.my.city.app;

/**
 * Home dashboard variant: new vertical list (type 3), chosen by the stored dashboard type. Plain
 * for now.
 */
public class HomeVerticalNewFragment extends HomePageBaseFragment {
}
