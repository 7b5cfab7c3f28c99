package com.my.city.app.opinion;

import androidx.fragment.app.Fragment;

/**
 * One opinion poll; arguments selected_position and selected_opinion_id. Plain for now.
 */
public class OpinionSingleView_Fr extends Fragment {
}
