/*
 * Builds the issue detail screen from a push message. The notification's issue ID becomes a bare
 * ReportedIssue, which is handed to RaiListingDetailFragment as its reportedIssue argument and
 * shown in content_frame.
 */
package com.my.city.app.RAI;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.my.city.app.R;
import com.my.city.app.beans.PushNotification;
import com.my.city.app.beans.ReportedIssue;

/**
 * Detail of a reported issue, opened from a push message (extra extra_push_data, whose issueID names
 * the issue): shows RaiListingDetailFragment for it.
 */
public class RAIReportDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rai_report_detail);
        // The fragment is built only on a fresh start. After recreation the fragment manager
        // restores the one already in content_frame with its state, and replacing it here would
        // throw that state away.
        if (savedInstanceState == null) {
            PushNotification notification = (PushNotification) getIntent().getSerializableExtra("extra_push_data");
            Fragment fragment = new RaiListingDetailFragment();
            Bundle bundle = new Bundle();
            // Only the ID is known at this point. The issue goes under the key reportedIssue, the
            // same key RaiListing uses when it opens this fragment.
            bundle.putSerializable("reportedIssue", new ReportedIssue(notification.getIssueID()));
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        }
    }
}
