/*
 * Binds the generated survey row bindings straight to inflated layouts, with no activity, and
 * checks both directions: form data shown in a view, and typed text written back. It also checks
 * the date-only row's visibility and its click wiring to the presenter. executePendingBindings
 * follows setFormData because data binding otherwise applies its values later.
 */
package com.my.city.app.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.gson.Gson;
import com.my.city.app.R;
import com.my.city.survey.data.SurveyFormData;
import com.my.city.survey.presenters.SurveyFormDataViewPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SurveyFormBindingTest {

    private static View inflate(int layout) {
        // The application context is wrapped in AppTheme so the layouts' theme attributes resolve;
        // with no parent, the inflated root stands alone.
        Context ctx = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        return LayoutInflater.from(ctx).inflate(layout, null);
    }

    @Test
    public void textRowShowsTheAnswerAndWritesTypedTextBack() {
        LayoutSurveyFormTypeTextBinding b = new LayoutSurveyFormTypeTextBindingImpl(null,
                inflate(R.layout.layout_survey_form__type_text));
        SurveyFormData formData = new SurveyFormData();
        formData.setCaptionValue("first answer");
        b.setFormData(formData);
        b.executePendingBindings();
        assertEquals("first answer", b.edtCaption.getText().toString());

        b.edtCaption.setText("typed answer");
        // setText alone updates formData, so the write-back needs no further
        // executePendingBindings.
        assertEquals("typed answer", formData.getCaptionValue());
    }

    @Test
    public void dateOnlyRowHidesTheTimeAndOpensTheDatePicker() {
        View root = inflate(R.layout.layout_survey_form_five);
        LayoutSurveyFormFiveBinding b = new LayoutSurveyFormFiveBindingImpl(null, root);
        // Type 6 is the date-only row here: only the date picker's container is expected to stay
        // visible.
        SurveyFormData formData = new Gson().fromJson("{\"type\":6,\"placeholder\":\"Pick a day\"}",
                SurveyFormData.class);
        // Each presenter callback records its name. The date callback also records whether it got
        // the very formData that was bound, so the expected text is "[date true]".
        List<String> opened = new ArrayList<>();
        b.setPresenter(new SurveyFormDataViewPresenter() {
            public void openDatePicker(View view, SurveyFormData data) {
                opened.add("date " + (data == formData));
            }

            public void openTimePicker(View view, SurveyFormData data) {
                opened.add("time");
            }

            public void openDropDownAlert(View view, SurveyFormData data) {
                opened.add("dropdown");
            }
        });
        b.setFormData(formData);
        b.executePendingBindings();

        assertEquals(View.VISIBLE, ((View) b.datePicker.getParent().getParent()).getVisibility());
        assertEquals(View.GONE, ((View) b.timePicker.getParent().getParent()).getVisibility());
        assertEquals(View.GONE, ((ViewGroup) root).getChildAt(2).getVisibility());   // the separator
        b.datePicker.performClick();
        assertEquals("[date true]", opened.toString());
    }
}
