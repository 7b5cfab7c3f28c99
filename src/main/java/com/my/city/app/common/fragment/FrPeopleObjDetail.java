package com.my.city.app.common.fragment;

import androidx.fragment.app.Fragment;

/**
 * Detail of a people object (a person or office of a category), opened with the common bundle.
 * Plain for now.
 */
public class FrPeopleObjDetail extends Fragment {
}
