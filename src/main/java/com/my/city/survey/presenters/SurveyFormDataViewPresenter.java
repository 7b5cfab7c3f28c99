package com.my.city.survey.presenters;

import android.view.View;

import com.my.city.survey.data.SurveyFormData;

/** What a survey screen does when a field's picker box is tapped. */
public interface SurveyFormDataViewPresenter {

    void openDatePicker(View view, SurveyFormData formData);

    void openTimePicker(View view, SurveyFormData formData);

    void openDropDownAlert(View view, SurveyFormData formData);
}
