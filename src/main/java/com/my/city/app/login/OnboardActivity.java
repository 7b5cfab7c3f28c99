package com.my.city.app.login;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.my.city.app.MainActivity;
import com.my.city.app.R;

/**
 * Onboarding and TIDC sign-in, started on the first start and for result 101 with the push extras
 * and loginType: the city's welcome over the sign-in screen, where the user signs in (RESULT_OK with
 * the start extras) or goes on as a guest.
 */
public class OnboardActivity extends LoginActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView welcome = findViewById(R.id.txt_title);
        welcome.setText(getString(R.string.welcome, MainActivity.cityInfo.get(0).getName()));
        welcome.setVisibility(View.VISIBLE);
    }
}
