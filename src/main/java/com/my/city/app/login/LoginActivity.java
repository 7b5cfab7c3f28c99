package com.my.city.app.login;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Date;

/**
 * Insite sign-in screen, started for results 102 (side menu) and 103 (menu item). Plain for now.
 */
public class LoginActivity extends AppCompatActivity {

    /** When the user last logged out, stamped before the sign-in page opens after a logout. */
    public static Date lastLoggedOutTime;
}
