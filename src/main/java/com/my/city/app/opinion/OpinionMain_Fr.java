package com.my.city.app.opinion;

import androidx.fragment.app.Fragment;

/**
 * Opinion polls list (OPINION). Plain for now.
 */
public class OpinionMain_Fr extends Fragment {
}
