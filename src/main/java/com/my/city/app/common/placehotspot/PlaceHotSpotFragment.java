package com.my.city.app.common.placehotspot;

import androidx.fragment.app.Fragment;

/**
 * Hot spots of a place, returned to from a hot spot detail with Constants.hotspotBundle. Plain
 * for now.
 */
public class PlaceHotSpotFragment extends Fragment {
}
