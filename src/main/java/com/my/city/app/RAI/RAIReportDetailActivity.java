package com.my.city.app.RAI;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Detail of a reported issue, opened from a push message (extra extra_push_data). Plain for now.
 */
public class RAIReportDetailActivity extends AppCompatActivity {
}
