package com.my.city.app.RAI;

import androidx.fragment.app.Fragment;

/**
 * Report-an-issue start screen, opened for REPORTISSUE. Plain for now.
 */
public class LogIntoIssue extends Fragment {
}
