package com.my.city.app.RAI;

import androidx.fragment.app.Fragment;

/**
 * List of reported issues, opened for REPORTISSUE when the menu enables all issues. Plain for now.
 */
public class RaiListing extends Fragment {
}
