package com.my.city.app;

/**
 * Home dashboard variant: type 7, chosen by the stored dashboard type. Plain for now.
 */
public class HomeSevenFragment extends HomePageBaseFragment {
}
