package com.my.city.app.account;

import androidx.fragment.app.Fragment;

/**
 * Shows a utility account found for the user; arguments account and from. Plain for now.
 */
public class AccountFoundFragment extends Fragment {
}
