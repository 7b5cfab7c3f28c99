package com.my.city.app;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Web sign-in or web profile page, started for result 101 (extras show_header, key_menu_id,
 * is_profile_page, is_dashboard_menu). isStarted stops a second copy from being started while one
 * is open. Plain for now.
 */
public class WebLoginActivity extends AppCompatActivity {

    /** True from the start request until this screen closes. */
    public static boolean isStarted = false;

    @Override
    protected void onDestroy() {
        isStarted = false;
        super.onDestroy();
    }
}
