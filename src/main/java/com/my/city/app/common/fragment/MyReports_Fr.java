package com.my.city.app.common.fragment;

import androidx.fragment.app.Fragment;

/**
 * The user's reported issues (MYREPORT); argument "from" names the opening screen. Plain for now.
 */
public class MyReports_Fr extends Fragment {
}
