/*
 * Binds one survey form entry to a layout with a caption, a date box and a time box, and picks
 * which boxes are visible and what hints they show from the entry's type. The setters store the
 * form data or the presenter, set a dirty bit and request a rebind. executeBindings later consumes
 * those bits and pushes values into the views. Text typed into the date and time fields flows back
 * into the form data through two inverse listeners. Clicks on the boxes or fields are routed by id
 * to the presenter's date or time picker. The dirty bits are the shared state, and every read or
 * write of them holds the instance lock.
 */
package com.my.city.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

public class LayoutSurveyFormFiveBindingImpl extends LayoutSurveyFormFiveBinding implements com.my.city.app.generated.callback.OnClickListener.Listener {

    /**
     * Both are null, which tells mapBindings that this layout has no included layouts and no extra
     * views to collect by id alone.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * The date box is visible for types 5 and 6. Its hint is DATE for type 5 and the placeholder
     * for any other type, and a click on it opens the date picker.
     */
    @NonNull
    private final com.google.android.material.textfield.TextInputLayout mboundView2;
    /**
     * Visible only for type 5, the one type where both boxes show.
     */
    @NonNull
    private final android.view.View mboundView4;
    /**
     * The time box is visible for types 5 and 7. Its hint is TIME for type 5 and the placeholder
     * otherwise, and a click on it opens the time picker.
     */
    @NonNull
    private final com.google.android.material.textfield.TextInputLayout mboundView5;
    /**
     * Each click listener carries the id it was built with in the constructor, and
     * _internalCallbackOnClick switches on that id. The field names do not decide which case runs.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    // listeners
    private InverseBindingListener datePickerandroidTextAttrChanged = new InverseBindingListener() {
        // Runs when the date field's text changes and copies that text into formData.dateValue.
        // mFormData is read at that moment, so text entered while no form data is set is dropped.
        @Override
        public void onChange() {
            // Inverse of mFormData.getDateValue()
            //         is mFormData.setDateValue((String) callbackArg_0)
            String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(datePicker);
            // mFormData != null
            boolean mFormDataJavaLangObjectNull = false;
            // mFormData
            com.my.city.survey.data.SurveyFormData mFormData = LayoutSurveyFormFiveBindingImpl.this.mFormData;



            mFormDataJavaLangObjectNull = (mFormData) != (null);
            if (mFormDataJavaLangObjectNull) {




                mFormData.setDateValue(((String) (callbackArg_0)));
            }
        }
    };
    private InverseBindingListener timePickerandroidTextAttrChanged = new InverseBindingListener() {
        // Works like the date listener, but reads the time field and writes formData.timeValue.
        @Override
        public void onChange() {
            // Inverse of mFormData.getTimeValue()
            //         is mFormData.setTimeValue((String) callbackArg_0)
            String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(timePicker);
            // mFormData != null
            boolean mFormDataJavaLangObjectNull = false;
            // mFormData
            com.my.city.survey.data.SurveyFormData mFormData = LayoutSurveyFormFiveBindingImpl.this.mFormData;



            mFormDataJavaLangObjectNull = (mFormData) != (null);
            if (mFormDataJavaLangObjectNull) {




                mFormData.setTimeValue(((String) (callbackArg_0)));
            }
        }
    };
    // runtime flag mapped to binding variable field ids
    private long mDirtyFlags = -1L;

    /**
     * mapBindings collects the layout's 7 tagged views, at indexes 0 to 6, into the array the
     * private constructor unpacks.
     */
    public LayoutSurveyFormFiveBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private LayoutSurveyFormFiveBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The views at indexes 3, 6 and 1 go to the superclass. The count 0 means no observable
        // fields are watched, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (com.my.city.app.utils.CustomEditView) bindings[3]
            , (com.my.city.app.utils.CustomEditView) bindings[6]
            , (com.my.city.app.utils.CustomTextView) bindings[1]
            );
        // Clearing each tag removes the binding marker that mapBindings used to find the view.
        this.datePicker.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (com.google.android.material.textfield.TextInputLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (android.view.View) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (com.google.android.material.textfield.TextInputLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.timePicker.setTag(null);
        this.txtCaption.setTag(null);
        // Stores this binding on the root view, so the binding can be looked up from that view
        // later.
        setRootTag(root);
        // listeners
        mCallback4 = new com.my.city.app.generated.callback.OnClickListener(this, 4);
        // The ids map to sources as wired in executeBindings: 1 is the date box, 2 the date field,
        // 3 the time box and 4 the time field.
        mCallback2 = new com.my.city.app.generated.callback.OnClickListener(this, 2);
        mCallback3 = new com.my.city.app.generated.callback.OnClickListener(this, 3);
        mCallback1 = new com.my.city.app.generated.callback.OnClickListener(this, 1);
        // Schedules the first executeBindings, so listeners, watchers and visibility are set up
        // even before any variable is assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so the initial all-ones value is replaced by 0x4
                // alone. That bit still passes both the 0x6 and the 0x4 masks, so every view is
                // refreshed and every listener is attached.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set, including the 0x4 left by invalidateAll, means executeBindings
            // has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 2 is the presenter and id 1 is the form data. Any other id is left unset and reported
        // with false.
        if (2 == variableId) {
            setPresenter((com.my.city.survey.presenters.SurveyFormDataViewPresenter) variable);
        }
        else if (1 == variableId) {
            setFormData((com.my.city.survey.data.SurveyFormData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x1. Clicks read mPresenter at the moment they happen, so a new presenter takes
     * effect on the next click.
     */
    public void setPresenter(@Nullable com.my.city.survey.presenters.SurveyFormDataViewPresenter Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    /**
     * Sets bit 0x2, which falls inside the 0x6 mask, so text, hints and visibility are all
     * recomputed on the next pass. Null is accepted and behaves as type 0.
     */
    public void setFormData(@Nullable com.my.city.survey.data.SurveyFormData FormData) {
        this.mFormData = FormData;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies the bits and clears them under the lock. A setter that runs during the pass then
        // sets bits for the next pass instead of having them wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.my.city.survey.presenters.SurveyFormDataViewPresenter presenter = mPresenter;
        com.my.city.survey.data.SurveyFormData formData = mFormData;
        int formDataTypeFiveViewVISIBLEViewGONE = 0;
        java.lang.String formDataTimeValue = null;
        java.lang.String FormDataTIME = null;
        java.lang.String FormDataDATE = null;
        int formDataType = 0;
        java.lang.String formDataCaption = null;
        boolean formDataTypeSeven = false;
        java.lang.String formDataDateValue = null;
        boolean formDataTypeSix = false;
        java.lang.String formDataPlaceholder = null;
        java.lang.String formDataTypeFiveTIMEFormDataPlaceholder = null;
        java.lang.String formDataTypeFiveDATEFormDataPlaceholder = null;
        int formDataTypeFiveOrSevenViewVISIBLEViewGONE = 0;
        int formDataTypeFiveOrSixViewVISIBLEViewGONE = 0;
        boolean formDataTypeFive = false;

        // With null form data the type stays 0. That takes the non-5 branch, so all three views
        // end up GONE and the texts are cleared.
        if ((dirtyFlags & 0x6L) != 0) {
            if (formData != null) {
                // read formData.type
                formDataType = formData.getType();
                // read formData.dateValue
                formDataDateValue = formData.getDateValue();
                // read formData.timeValue
                formDataTimeValue = formData.getTimeValue();
                // read formData.caption
                formDataCaption = formData.getCaption();
            }

            // read formData.type == 5
            formDataTypeFive = (formDataType) == (5);
            // type 5 needs TIME and DATE; any other type needs the placeholder and the type 6 / type 7 checks
            if(formDataTypeFive) {
                    // For type 5 the added bits make the code read TIME and DATE. For any other
                    // type they make it read the placeholder and test for types 6 and 7.
                    dirtyFlags |= 0x10550L;
            }
            else {
                    dirtyFlags |= 0x82a8L;
            }

            // read formData.type == 5 ? View.VISIBLE : View.GONE
            formDataTypeFiveViewVISIBLEViewGONE = ((formDataTypeFive) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Tested only outside type 5, where it alone decides whether the date box shows.
        if ((dirtyFlags & 0x200L) != 0) {
            // read formData.type == 6
            formDataTypeSix = (formDataType) == (6);
        }
        // Bits 0x8 and 0x8000 come only from the non-5 branch, so the placeholder is read only
        // when it will serve as a hint.
        if ((dirtyFlags & 0x8008L) != 0) {
            if (formData != null) {
                // read formData.placeholder
                formDataPlaceholder = formData.getPlaceholder();
            }
        }
        // TIME here and DATE below are static values, read only for type 5, where they replace the
        // placeholder as hints.
        if ((dirtyFlags & 0x10L) != 0) {
            // read SurveyFormData.TIME
            FormDataTIME = com.my.city.survey.data.SurveyFormData.TIME;
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // read formData.type == 7
            formDataTypeSeven = (formDataType) == (7);
        }
        if ((dirtyFlags & 0x10000L) != 0) {
            // read SurveyFormData.DATE
            FormDataDATE = com.my.city.survey.data.SurveyFormData.DATE;
        }

        // Example for type 6: five is false, six is true and seven is false. The date box is
        // VISIBLE with the placeholder hint, and the time box and mboundView4 are GONE. Type 7
        // swaps the two boxes. Type 5 shows all three, with the hints DATE and TIME. Every other
        // type hides all three.
        if ((dirtyFlags & 0x6L) != 0) {
            // read formData.type == 5 ? TIME : formData.placeholder
            formDataTypeFiveTIMEFormDataPlaceholder = ((formDataTypeFive) ? (FormDataTIME) : (formDataPlaceholder));
            // read formData.type == 5 ? DATE : formData.placeholder
            formDataTypeFiveDATEFormDataPlaceholder = ((formDataTypeFive) ? (FormDataDATE) : (formDataPlaceholder));
            // read formData.type == 5 || formData.type == 7 ? View.VISIBLE : View.GONE
            formDataTypeFiveOrSevenViewVISIBLEViewGONE = ((formDataTypeFive || formDataTypeSeven) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read formData.type == 5 || formData.type == 6 ? View.VISIBLE : View.GONE
            formDataTypeFiveOrSixViewVISIBLEViewGONE = ((formDataTypeFive || formDataTypeSix) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Runs only after invalidateAll, so the four click listeners and two text watchers are
        // attached once, not on every change of form data.
        if ((dirtyFlags & 0x4L) != 0) {

            this.datePicker.setOnClickListener(mCallback2);
            this.mboundView2.setOnClickListener(mCallback1);
            this.mboundView5.setOnClickListener(mCallback3);
            this.timePicker.setOnClickListener(mCallback4);
            // Each watcher calls its inverse listener when the field's text changes. It is
            // attached before the setText calls below, so setText can fire it when the text
            // changes and write the same value back into formData.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.datePicker, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, datePickerandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.timePicker, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, timePickerandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // setText skips the update when the field already holds that text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.datePicker, formDataDateValue);
            ((com.google.android.material.textfield.TextInputLayout)this.mboundView2).setHint(formDataTypeFiveDATEFormDataPlaceholder);
            ((com.google.android.material.textfield.TextInputLayout)this.mboundView2).setVisibility(formDataTypeFiveOrSixViewVISIBLEViewGONE);
            this.mboundView4.setVisibility(formDataTypeFiveViewVISIBLEViewGONE);
            this.mboundView5.setVisibility(formDataTypeFiveOrSevenViewVISIBLEViewGONE);
            this.mboundView5.setHint(formDataTypeFiveTIMEFormDataPlaceholder);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timePicker, formDataTimeValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtCaption, formDataCaption);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // formData
        com.my.city.survey.data.SurveyFormData formData = mFormData;
        // presenter
        com.my.city.survey.presenters.SurveyFormDataViewPresenter presenter = mPresenter;


        // Clicks on the box and on the field of the same kind open the same picker, with the
        // tapped view and the current formData, which may be null. Without a presenter the click
        // does nothing.
        switch(sourceId) {
            // Ids 1 and 2 come from the date box and the date field.
            case 1: {
                // presenter != null
                boolean presenterJavaLangObjectNull = false;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {




                    presenter.openDatePicker(callbackArg_0, formData);
                }
                break;
            }
            case 2: {
                // presenter != null
                boolean presenterJavaLangObjectNull = false;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {




                    presenter.openDatePicker(callbackArg_0, formData);
                }
                break;
            }
            // Ids 3 and 4 come from the time box and the time field.
            case 3: {
                // presenter != null
                boolean presenterJavaLangObjectNull = false;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {




                    presenter.openTimePicker(callbackArg_0, formData);
                }
                break;
            }
            case 4: {
                // presenter != null
                boolean presenterJavaLangObjectNull = false;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {




                    presenter.openTimePicker(callbackArg_0, formData);
                }
                break;
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): presenter
        flag 1 (0x2L): formData
        flag 2 (0x4L): null
    flag mapping end*/
}
