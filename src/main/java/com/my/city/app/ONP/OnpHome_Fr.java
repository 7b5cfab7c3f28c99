package com.my.city.app.ONP;

import androidx.fragment.app.Fragment;

/**
 * Home of the ONP menu type. Plain for now.
 */
public class OnpHome_Fr extends Fragment {
}
