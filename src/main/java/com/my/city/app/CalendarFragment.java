package com.my.city.app;

import androidx.fragment.app.Fragment;

/**
 * Calendar (events) screen of the "calendar" menu type. Plain for now.
 */
public class CalendarFragment extends Fragment {
}
