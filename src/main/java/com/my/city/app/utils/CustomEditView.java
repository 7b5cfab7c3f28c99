/*
 * An AppCompatEditText with no added behaviour; both constructors pass the context, and layout
 * attributes when inflated, straight to it.
 */
package com.my.city.app.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class CustomEditView extends AppCompatEditText {

    public CustomEditView(Context context) {
        super(context);
    }

    public CustomEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
