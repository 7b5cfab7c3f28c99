package com.my.city.app.circularlist;

import android.content.res.Resources;

/** Screen metrics shared by the screens; MainActivity sets them from its display on start. */
public class Global {

    /** Starts at the device density so screens shown before MainActivity (the splash) get it too. */
    public static float density = Resources.getSystem().getDisplayMetrics().density;
    public static float dp = density / 2.0f;
    public static int dw;
    public static int dh;
}
