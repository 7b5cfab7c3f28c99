/*
 * Converts density-independent pixels to device pixels, rounded. For example, 10 dp at density 1.5
 * gives 15.
 */
package com.my.city.app.RAI.adapter;

import android.content.Context;

public class DisplayHelper {

    public static int convertDpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
