package com.my.city.survey;

import androidx.fragment.app.Fragment;

/**
 * Surveys (SURVEY). Plain for now.
 */
public class SurveyTabFragment extends Fragment {
}
