/*
 * Binds two history items to one view holder: the first item's HTML details appear in txt_comment
 * as plain text, "Pothole filled". Rebinding the same holder to an item with no details sets its
 * title and hides txt_comment.
 */
package com.my.city.app.RAI;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.my.city.app.R;
import com.my.city.app.RAI.adapter.IssueHistoryAdapter;
import com.my.city.app.beans.HistoryObject;
import com.my.city.app.rviewholder.BaseViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class IssueHistoryAdapterTest {

    @Test
    public void updateShowsItsDetailsAsPlainTextAndHidesThemWhenEmpty() {
        HistoryObject fixed = new HistoryObject(), opened = new HistoryObject();
        fixed.setHistoryTitle("Fixed");
        fixed.setHistoryDetails("<p>Pothole <b>filled</b></p>");
        opened.setHistoryTitle("Opened");
        IssueHistoryAdapter adapter = new IssueHistoryAdapter(new Fragment());
        adapter.setData(Arrays.asList(fixed, opened));

        // The FrameLayout parent gives the inflated row layout params, and view type 0 is the only
        // one used.
        BaseViewHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(row, 0);
        TextView details = row.itemView.findViewById(R.id.txt_comment);
        assertEquals("Pothole filled", details.getText().toString());
        // Rebinding the same holder shows that binding itself hides the details, whatever an
        // earlier bind had set.
        adapter.onBindViewHolder(row, 1);
        assertEquals("Opened", ((TextView) row.itemView.findViewById(R.id.txt_title)).getText().toString());
        assertEquals(View.GONE, details.getVisibility());
    }
}
