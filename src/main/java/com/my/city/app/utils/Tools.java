/*
 * Two device helpers: a connectivity check that reports false on any error, and a RenderScript
 * blur that falls back to the untouched bitmap when blurring fails.
 */
package com.my.city.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.my.city.app.Print;

public class Tools {

    public static boolean isNetworkConnectionAvailable(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            // getActiveNetworkInfo gives null when there is no network, so a null info also counts
            // as offline.
            return info != null && info.isConnected();
        } catch (Exception e) {
            Print.log(e);
            return false;
        }
    }

    /**
     * A blurred copy of the bitmap (radius 1..25 px). Where RenderScript is not available the
     * bitmap is returned as it is.
     */
    public static Bitmap blurRenderScript(Context context, Bitmap bitmap, int radius) {
        RenderScript rs = null;
        try {
            Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            rs = RenderScript.create(context);
            // The input is an ARGB_8888 copy because the blur script's element is U8_4; a bitmap
            // in another config such as RGB_565 would not match it.
            Allocation in = Allocation.createFromBitmap(rs, bitmap.copy(Bitmap.Config.ARGB_8888, false));
            Allocation out = Allocation.createFromBitmap(rs, output);
            ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            // ScriptIntrinsicBlur accepts radii above 0 and up to 25 only; e.g. 40 is clamped to
            // 25 and 0 to 1.
            blur.setRadius(Math.max(1, Math.min(25, radius)));
            blur.setInput(in);
            blur.forEach(out);
            out.copyTo(output);
            return output;
        } catch (Throwable e) {
            Print.printMessage(e);
            return bitmap;
        } finally {
            // The RenderScript context is released in every case, including after a failure.
            if (rs != null) {
                rs.destroy();
            }
        }
    }
}
