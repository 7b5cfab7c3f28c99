package com.my.city.app;

import androidx.fragment.app.Fragment;

/**
 * City hall record screen, opened from the menu with the arguments city_hall_id and
 * cityhall_parent_id. Plain for now.
 */
public class CityHallDetailFragment extends Fragment {
}
