package com.my.city.app.wastercalendar.fragment;

import androidx.fragment.app.Fragment;

/**
 * Waste collection calendar (WASTECALENDAR); common bundle plus FROM_MENU. Plain for now.
 */
public class WasteCalendarFragment extends Fragment {
}
