package com.my.city.app.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.my.city.app.Print;

public class CustomTextView extends AppCompatTextView {

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Uses the font file of that name in the app's assets/fonts; an unknown file keeps the current font. */
    public void setTypeFace(String fontAsset) {
        try {
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontAsset));
        } catch (Exception e) {
            Print.printMessage("CustomTextView", "font " + fontAsset + " not found", e);
        }
    }
}
