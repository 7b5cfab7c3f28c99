package com.my.city.app;

/**
 * Home dashboard variant: grid (type 6), chosen by the stored dashboard type. Plain for now.
 */
public class HomeSixFragment extends HomePageBaseFragment {
}
