package com.my.city.app.RAI;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.my.city.app.R;

/** Test host: an activity with the content_frame that the report screens replace, as on the main screen. */
public class RaiHostActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        FrameLayout frame = new FrameLayout(this);
        frame.setId(R.id.content_frame);
        setContentView(frame);
    }

    /** Like the main screen's back routing for these screens: the previous screen comes back. */
    @Override
    public void onBackPressed() {
        getSupportFragmentManager().popBackStack();
    }
}
