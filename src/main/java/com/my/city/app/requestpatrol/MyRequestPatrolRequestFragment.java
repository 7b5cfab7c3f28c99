package com.my.city.app.requestpatrol;

import androidx.fragment.app.Fragment;

/**
 * The user's patrol requests (patrol); arguments updateHeader and menu_id. Plain for now.
 */
public class MyRequestPatrolRequestFragment extends Fragment {
}
