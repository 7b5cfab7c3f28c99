package com.my.city.app.account;

import androidx.fragment.app.Fragment;

/**
 * Choice of how to add a utility billing account. Plain for now.
 */
public class UBAddAccountSelectionFragment extends Fragment {
}
