package com.my.city.app.login;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Onboarding and TIDC sign-in, started for result 101 with the push extras and loginType. Plain
 * for now.
 */
public class OnboardActivity extends AppCompatActivity {
}
