/*
 * Binds one survey form entry to a dropdown-style row made of a caption label and a text field,
 * both filled from the form data. A tap on the surrounding input box or on the field asks the
 * presenter to open a dropdown alert for that entry. Text changes in the field are copied back
 * into the entry's text value. The setters mark dirty bits under the instance lock and request a
 * rebind. executeBindings then applies only the work those bits cover.
 */
package com.my.city.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

public class LayoutSurveyFormTypeDropdownBindingImpl extends LayoutSurveyFormTypeDropdownBinding implements com.my.city.app.generated.callback.OnClickListener.Listener {

    /**
     * Both are null, which tells mapBindings there are no included layouts and no extra views to
     * collect by id alone.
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
    private final com.google.android.material.textfield.TextInputLayout mboundView2;
    /**
     * mCallback5 carries id 1 and mCallback6 carries id 2. These ids, not the field names, select
     * the case in _internalCallbackOnClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    // listeners
    private InverseBindingListener txtCaptionValueandroidTextAttrChanged = new InverseBindingListener() {
        // Copies the field's text into formData.textValue whenever it changes. mFormData is read
        // at that moment, so edits made while it is null are dropped.
        @Override
        public void onChange() {
            // Inverse of mFormData.getTextValue()
            //         is mFormData.setTextValue((String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(txtCaptionValue);
            // mFormData != null
            boolean mFormDataJavaLangObjectNull = false;
            // mFormData
            com.my.city.survey.data.SurveyFormData mFormData = LayoutSurveyFormTypeDropdownBindingImpl.this.mFormData;



            mFormDataJavaLangObjectNull = (mFormData) != (null);
            if (mFormDataJavaLangObjectNull) {




                mFormData.setTextValue(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    // runtime flag mapped to binding variable field ids
    private long mDirtyFlags = -1L;

    /**
     * The layout has 4 tagged views, at indexes 0 to 3.
     */
    public LayoutSurveyFormTypeDropdownBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private LayoutSurveyFormTypeDropdownBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The views at indexes 0, 1 and 3 go to the superclass, and index 2, the input box, is
        // kept here. The count 0 means no fields are observed, so onFieldChange always returns
        // false.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (com.my.city.app.utils.CustomTextView) bindings[1]
            , (com.my.city.app.utils.CustomEditView) bindings[3]
            );
        this.mboundView2 = (com.google.android.material.textfield.TextInputLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.row.setTag(null);
        this.txtCaption.setTag(null);
        this.txtCaptionValue.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new com.my.city.app.generated.callback.OnClickListener(this, 1);
        mCallback6 = new com.my.city.app.generated.callback.OnClickListener(this, 2);
        // Triggers the first pass, which attaches the listeners and the watcher even before any
        // variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x4 remains, replacing the initial all-ones value. It passes both the
                // 0x4 and the 0x5 masks, so listeners are attached and the text is refreshed.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Uses the same variable ids as the date and time layout, 1 for form data and 2 for the
        // presenter. Here, though, form data owns bit 0x1 and the presenter owns bit 0x2.
        if (1 == variableId) {
            setFormData((com.my.city.survey.data.SurveyFormData) variable);
        }
        else if (2 == variableId) {
            setPresenter((com.my.city.survey.presenters.SurveyFormDataViewPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x1 falls inside the 0x5 mask, so the caption and the value are reloaded on the next
     * pass.
     */
    public void setFormData(@Nullable com.my.city.survey.data.SurveyFormData FormData) {
        this.mFormData = FormData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    /**
     * Clicks read mPresenter when they happen, so no view has to be rebound for a new presenter to
     * apply.
     */
    public void setPresenter(@Nullable com.my.city.survey.presenters.SurveyFormDataViewPresenter Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the bits under the lock, so setters that race with this pass queue
        // their bits for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.my.city.survey.data.SurveyFormData formData = mFormData;
        com.my.city.survey.presenters.SurveyFormDataViewPresenter presenter = mPresenter;
        java.lang.String formDataCaption = null;
        java.lang.String formDataTextValue = null;

        if ((dirtyFlags & 0x5L) != 0) {



                // Null form data leaves the caption and the value null, which clears both views.
                if (formData != null) {
                    // read formData.caption
                    formDataCaption = formData.getCaption();
                    // read formData.textValue
                    formDataTextValue = formData.getTextValue();
                }
        }
        // Runs once per invalidateAll. The watcher is attached before the setText calls below, so
        // filling the field from formData can fire the inverse listener and store the same text
        // back.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView2.setOnClickListener(mCallback5);
            this.txtCaptionValue.setOnClickListener(mCallback6);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.txtCaptionValue, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, txtCaptionValueandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtCaption, formDataCaption);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtCaptionValue, formDataTextValue);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // formData
        com.my.city.survey.data.SurveyFormData formData = mFormData;
        // presenter
        com.my.city.survey.presenters.SurveyFormDataViewPresenter presenter = mPresenter;


        // Both sources open the same dropdown alert with the tapped view and the current formData.
        // Nothing happens while no presenter is set.
        switch(sourceId) {
            case 1: {
                // presenter != null
                boolean presenterJavaLangObjectNull = false;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {




                    presenter.openDropDownAlert(callbackArg_0, formData);
                }
                break;
            }
            case 2: {
                // presenter != null
                boolean presenterJavaLangObjectNull = false;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {




                    presenter.openDropDownAlert(callbackArg_0, formData);
                }
                break;
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): formData
        flag 1 (0x2L): presenter
        flag 2 (0x4L): null
    flag mapping end*/
}
