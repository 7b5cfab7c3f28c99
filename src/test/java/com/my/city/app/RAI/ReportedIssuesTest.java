package com.my.city.app.RAI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.my.city.app.MainActivity;
import com.my.city.app.R;
import com.my.city.app.apicontroller.ServerTestSupport;
import com.my.city.app.beans.PushNotification;
import com.my.city.app.utils.Constants;
import com.my.city.app.utils.CustomTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ReportedIssuesTest extends ServerTestSupport {

    private RaiHostActivity host;

    @Before
    public void setUp() {
        Constants.android_DeviceId = "device-1";
        host = Robolectric.buildActivity(RaiHostActivity.class).setup().get();
        // The detail screen writes into the main screen's toolbar, which is on screen above it.
        MainActivity.actionbar_tv_title = new CustomTextView(host);
        MainActivity.topbar_rl_bg = new RelativeLayout(host);
        MainActivity.actionbar_left_phone = new ImageView(host);
        MainActivity.actionbar_left_back = new ImageView(host);
        MainActivity.btn_city_no = new Button(host);
    }

    private Fragment current() {
        shadowOf(Looper.getMainLooper()).idle();
        return host.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The list of reported issues once it has loaded. */
    private ListView showList() throws InterruptedException {
        if (!(current() instanceof RaiListing))
            host.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new RaiListing()).commitNow();
        return await(() -> {
            ListView view = host.findViewById(R.id.listview);
            return view != null && view.getAdapter() != null ? view : null;
        });
    }

    /** Taps the list row of the report id. */
    private void openFromList(String reportId) throws InterruptedException {
        ListView list = showList();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (((com.my.city.app.beans.ReportedIssue) list.getItemAtPosition(i)).getReport_id().equals(reportId))
                list.performItemClick(null, i, i);
    }

    private String text(int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    private TextView loaded() throws InterruptedException {
        return await(() -> {
            TextView header = host.findViewById(R.id.tv_reportHeader);
            return header != null && header.getText().length() > 0 ? header : null;
        });
    }

    private static String allText(View view) {
        if (view instanceof TextView)
            return ((TextView) view).getText().toString();
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                text.append(allText(((ViewGroup) view).getChildAt(i))).append('|');
        return text.toString();
    }

    /** Each report type shows its own block; the standard one shows none but its details and photo. */
    @Test
    public void listOpensIssuesOfTwoReportTypes() throws Exception {
        openFromList("5002");
        assertEquals("Street light out", loaded().getText().toString());
        assertEquals("#WO-5002", MainActivity.actionbar_tv_title.getText().toString());
        assertEquals("Open", text(R.id.tv_status));
        assertTrue(allText(host.findViewById(R.id.ll_Container)).contains("LP-0417"));
        assertEquals(View.GONE, host.findViewById(R.id.tv_lbl_description_report).getVisibility());

        host.getSupportFragmentManager().popBackStackImmediate();
        openFromList("5001");
        assertEquals("Pothole", loaded().getText().toString());
        assertEquals("In progress", text(R.id.tv_status));
        assertEquals("Deep pothole in the right lane.", text(R.id.tv_lbl_description_report_value));
        assertEquals(new SimpleDateFormat("MM/dd/yyyy").format(new Date(1765600000000L)), text(R.id.tv_date));
        assertEquals(View.GONE, host.findViewById(R.id.ll_Container).getVisibility());
        assertEquals("Lane|Right||Size|About 40 cm||", allText(host.findViewById(R.id.ll_reportContainer)));

        ((ViewGroup) host.findViewById(R.id.ll_SrollContainer)).getChildAt(0).performClick();
        Intent photo = shadowOf(host).getNextStartedActivity();
        assertEquals(0L, photo.getLongExtra("position", -1));
        PhotoViewerActivity viewer = Robolectric.buildActivity(PhotoViewerActivity.class, photo).setup().get();
        assertEquals("5001", ((TextView) viewer.findViewById(R.id.txt_title)).getText().toString());
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.vpPhotoViewer)).getAdapter().getCount());
    }

    /** Offline the detail goes back with "no internet"; a report the server does not know shows its refusal. */
    @Test
    public void offlineGoesBackAndRefusalShowsTheServerMessage() throws Exception {
        showList();
        ConnectivityManager manager = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        openFromList("5001");
        assertTrue(current() instanceof RaiListing);
        assertEquals(host.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());

        shadowOf(manager).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        PushNotification push = new PushNotification();
        push.setIssueID("9999");
        Robolectric.buildActivity(RAIReportDetailActivity.class,
                new Intent(host, RAIReportDetailActivity.class).putExtra("extra_push_data", push)).setup();
        assertEquals("Unknown report: 9999", await(() -> {
            String toast = ShadowToast.getTextOfLatestToast();
            return toast != null && toast.startsWith("Unknown") ? toast : null;
        }));
    }
}
