package com.my.city.app;

import android.content.Context;

import androidx.fragment.app.Fragment;

import java.io.File;

/**
 * Map of a place category. The KML layers it draws are stored in the app's private kml directory,
 * which a city switch deletes. Plain for now.
 */
public class PlaceMapFragment extends Fragment {

    public static File getKmlDirectory(Context context) {
        return new File(context.getFilesDir(), "kml");
    }
}
