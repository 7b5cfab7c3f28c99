package com.my.city.app;

/**
 * Calendar screen of the "calendar" menu type: the menu item's own page (its URL or HTML data).
 */
public class CalendarFragment extends WebViewFragment {
}
