/*
 * Builds a survey form from JSON when its view is created. Gson parses Constants.menu_item_data
 * into SurveyFormData fields, which are kept in formData, and each field becomes a data-bound row
 * chosen by its type and added to the main container. Rows of types 5 to 7 and of the dropdown
 * type get this fragment as presenter. The picker callbacks store the chosen value on the same
 * SurveyFormData object and write it into the tapped view, so getFormData reflects the answers
 * given so far.
 */
package com.my.city.survey;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.my.city.app.Print;
import com.my.city.app.R;
import com.my.city.app.databinding.LayoutSurveyFormFiveBinding;
import com.my.city.app.databinding.LayoutSurveyFormFiveBindingImpl;
import com.my.city.app.databinding.LayoutSurveyFormTypeDropdownBinding;
import com.my.city.app.databinding.LayoutSurveyFormTypeDropdownBindingImpl;
import com.my.city.app.databinding.LayoutSurveyFormTypeTextAreaBinding;
import com.my.city.app.databinding.LayoutSurveyFormTypeTextAreaBindingImpl;
import com.my.city.app.databinding.LayoutSurveyFormTypeTextBinding;
import com.my.city.app.databinding.LayoutSurveyFormTypeTextBindingImpl;
import com.my.city.app.utils.Constants;
import com.my.city.survey.data.SurveyFormData;
import com.my.city.survey.presenters.SurveyFormDataViewPresenter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Survey screen (SURVEY). The tapped menu item's data (Constants.menu_item_data) is the survey: a
 * JSON array of its fields (SurveyFormData). Each field gets the data-bound row of its form type, and
 * the screen is the rows' presenter: it opens the date, time and dropdown pickers and writes the
 * chosen value into the field's form data and its row.
 */
public class SurveyTabFragment extends Fragment implements SurveyFormDataViewPresenter {

    /** Form types with a row here (5, 6 and 7 are date and time, date, time). */
    private static final int TEXT = 3, TEXT_AREA = 4, DROPDOWN = 8;

    /**
     * Fields of the current view, in the order of the JSON array. The list object itself never
     * changes, so a caller holding it sees it refilled.
     */
    private final List<SurveyFormData> formData = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_survey_tab, container, false);
        LinearLayout rows = view.findViewById(R.id.ll_mainContainer);
        // Cleared first because onCreateView runs again when the view is recreated, and without
        // this every field would be added twice.
        formData.clear();
        try {
            // Malformed JSON is logged and leaves the form empty; an empty or JSON-null input
            // parses to null and is skipped below.
            List<SurveyFormData> fields = new Gson().fromJson(Constants.menu_item_data,
                    new TypeToken<List<SurveyFormData>>() {
                    }.getType());
            if (fields != null) {
                formData.addAll(fields);
            }
        } catch (Exception e) {
            Print.log(e);
        }
        for (SurveyFormData field : formData) {
            View row = row(inflater, rows, field);
            // A field whose type has no row is left out of the form but stays in formData.
            if (row != null) {
                rows.addView(row);
            }
        }
        return view;
    }

    /** The survey's fields, with the answers given so far. */
    public List<SurveyFormData> getFormData() {
        return formData;
    }

    private View row(LayoutInflater inflater, ViewGroup parent, SurveyFormData field) {
        switch (field.getType()) {
            case TEXT: {
                // The binding is built on the row that is already inflated, with no binding
                // component. executePendingBindings then fills the row at once instead of on the
                // next frame.
                LayoutSurveyFormTypeTextBinding binding = new LayoutSurveyFormTypeTextBindingImpl(null,
                        inflater.inflate(R.layout.layout_survey_form__type_text, parent, false));
                binding.setFormData(field);
                binding.executePendingBindings();
                return binding.getRoot();
            }
            case TEXT_AREA: {
                LayoutSurveyFormTypeTextAreaBinding binding = new LayoutSurveyFormTypeTextAreaBindingImpl(null,
                        inflater.inflate(R.layout.layout_survey_form__type_text_area, parent, false));
                binding.setFormData(field);
                binding.executePendingBindings();
                return binding.getRoot();
            }
            // Types 5, 6 and 7 share one layout and take this fragment as presenter for its date
            // and time pickers.
            case 5:
            case 6:
            case 7: {
                LayoutSurveyFormFiveBinding binding = new LayoutSurveyFormFiveBindingImpl(null,
                        inflater.inflate(R.layout.layout_survey_form_five, parent, false));
                binding.setFormData(field);
                binding.setPresenter(this);
                binding.executePendingBindings();
                return binding.getRoot();
            }
            case DROPDOWN: {
                LayoutSurveyFormTypeDropdownBinding binding = new LayoutSurveyFormTypeDropdownBindingImpl(null,
                        inflater.inflate(R.layout.layout_survey_form_type_dropdown, parent, false));
                binding.setFormData(field);
                binding.setPresenter(this);
                binding.executePendingBindings();
                return binding.getRoot();
            }
            default:
                return null;
        }
    }

    @Override
    public void openDatePicker(View view, SurveyFormData field) {
        // The dialog opens on today's date, and the same Calendar is then set to the picked date
        // so that it can be formatted.
        Calendar date = Calendar.getInstance();
        new DatePickerDialog(requireContext(), (picker, year, month, day) -> {
            date.set(year, month, day);
            // The picker's month is zero-based like Calendar's, so it is set unchanged. The value
            // is stored as MM/dd/yyyy in US form and then shown.
            field.setDateValue(new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(date.getTime()));
            show(view, field.getDateValue());
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void openTimePicker(View view, SurveyFormData field) {
        Calendar time = Calendar.getInstance();
        // Like the date picker, this starts at the current time.
        new TimePickerDialog(requireContext(), (picker, hour, minute) -> {
            time.set(Calendar.HOUR_OF_DAY, hour);
            time.set(Calendar.MINUTE, minute);
            // Stored in 12-hour form: a pick of 14:05 becomes "02:05 PM".
            field.setTimeValue(new SimpleDateFormat("hh:mm a", Locale.US).format(time.getTime()));
            show(view, field.getTimeValue());
        }, time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), false).show();
    }

    @Override
    public void openDropDownAlert(View view, SurveyFormData field) {
        // The options are copied to an array once, so the index the dialog reports picks from that
        // same snapshot.
        String[] options = field.getOptions().toArray(new String[0]);
        new AlertDialog.Builder(requireContext()).setTitle(field.getCaption()).setItems(options, (dialog, which) -> {
            // The chosen option is kept as the field's textValue.
            field.setTextValue(options[which]);
            show(view, field.getTextValue());
        }).show();
    }

    /** Shows a picked value in the tapped row: the field itself or the box around it. */
    private static void show(View view, String value) {
        ((TextView) (view instanceof TextInputLayout ? ((TextInputLayout) view).getEditText() : view)).setText(value);
    }
}
