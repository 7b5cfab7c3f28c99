package com.my.city.app.recycle;

import androidx.fragment.app.Fragment;

/**
 * Recycling screen (MYRECYCLE); argument menu or menu_dash holds the tapped item. Plain for now.
 */
public class RecycleFragment extends Fragment {
}
