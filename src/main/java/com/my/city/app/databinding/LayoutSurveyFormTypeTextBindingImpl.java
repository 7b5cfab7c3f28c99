/*
 * Binds one survey form entry to a caption label and a single-line editable field inside an input
 * box, with the box's hint taken from the entry's placeholder. setFormData marks bit 0x1 and
 * requests a rebind. executeBindings then writes the caption, value and hint, and on a full
 * refresh it also attaches the watcher. Typing in the field updates the entry's caption value
 * through an inverse listener. There is no presenter and there are no click callbacks.
 */
package com.my.city.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

public class LayoutSurveyFormTypeTextBindingImpl extends LayoutSurveyFormTypeTextBinding {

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
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final com.google.android.material.textfield.TextInputLayout mboundView2;
    // listeners
    private InverseBindingListener edtCaptionandroidTextAttrChanged = new InverseBindingListener() {
        // On each text change, stores the field's content in formData.captionValue. Nothing is
        // stored while mFormData is null.
        @Override
        public void onChange() {
            // Inverse of mFormData.getCaptionValue()
            //         is mFormData.setCaptionValue((String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(edtCaption);
            // mFormData != null
            boolean mFormDataJavaLangObjectNull = false;
            // mFormData
            com.my.city.survey.data.SurveyFormData mFormData = LayoutSurveyFormTypeTextBindingImpl.this.mFormData;



            mFormDataJavaLangObjectNull = (mFormData) != (null);
            if (mFormDataJavaLangObjectNull) {




                mFormData.setCaptionValue(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    // runtime flag mapped to binding variable field ids
    private long mDirtyFlags = -1L;

    /**
     * The layout has 4 tagged views, at indexes 0 to 3.
     */
    public LayoutSurveyFormTypeTextBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private LayoutSurveyFormTypeTextBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass receives the views at indexes 3 and 1. The count 0 means no fields are
        // observed, so onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (com.my.city.app.utils.CustomEditView) bindings[3]
            , (com.my.city.app.utils.CustomTextView) bindings[1]
            );
        // Clearing each tag removes the binding marker that mapBindings relied on to locate the
        // view.
        this.edtCaption.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (com.google.android.material.textfield.TextInputLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.txtCaption.setTag(null);
        setRootTag(root);
        // Schedules the first pass, which sets up the text watcher even before any form data
        // exists.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the initial all-ones value with bit 0x2 alone. That bit passes both the
                // 0x3 and the 0x2 masks, so content and watcher are both refreshed.
                mDirtyFlags = 0x2L;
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
        // Id 1 is the only variable this layout accepts. Other ids are reported with false.
        if (1 == variableId) {
            setFormData((com.my.city.survey.data.SurveyFormData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFormData(@Nullable com.my.city.survey.data.SurveyFormData FormData) {
        this.mFormData = FormData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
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
        // Snapshots and clears the bits under the lock, so updates made during the pass are kept
        // for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.my.city.survey.data.SurveyFormData formData = mFormData;
        java.lang.String formDataCaptionValue = null;
        java.lang.String formDataCaption = null;
        java.lang.String formDataPlaceholder = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // Null form data leaves the caption, value and placeholder null, which blanks the
                // views and the hint.
                if (formData != null) {
                    // read formData.captionValue
                    formDataCaptionValue = formData.getCaptionValue();
                    // read formData.caption
                    formDataCaption = formData.getCaption();
                    // read formData.placeholder
                    formDataPlaceholder = formData.getPlaceholder();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edtCaption, formDataCaptionValue);
            this.mboundView2.setHint(formDataPlaceholder);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtCaption, formDataCaption);
        }
        // Attached only on a full refresh, after setText, so the first fill of the field does not
        // write back into formData.
        if ((dirtyFlags & 0x2L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtCaption, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, edtCaptionandroidTextAttrChanged);
        }
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): formData
        flag 1 (0x2L): null
    flag mapping end*/
}
