package com.my.city.app.RAI;

import androidx.fragment.app.Fragment;

/**
 * Location step of an issue report (also the waste address screen, argument from). The host
 * activity calls its onAttachedToWindowListener when it gets the window focus. Plain for now.
 */
public class RaiLocation_Fr extends Fragment {

    /** Told when the host window has its final size. */
    public interface onAttachedToWindowListener {
        void onAttachedToWindow();
    }
}
