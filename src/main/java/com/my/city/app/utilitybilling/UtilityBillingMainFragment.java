package com.my.city.app.utilitybilling;

import androidx.fragment.app.Fragment;

/**
 * Utility billing home (MOBILEUTILITYBILLING). Plain for now.
 */
public class UtilityBillingMainFragment extends Fragment {
}
