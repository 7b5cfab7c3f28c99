package com.my.city.app.account;

import androidx.fragment.app.Fragment;

/**
 * Offers to link an account after sign-in; argument launch_after_first_sign_in. Plain for now.
 */
public class LinkAccountFragment extends Fragment {
}
