/*
 * Opens an html menu item inside MainActivity, the way the dashboard does, with its URL pointing
 * at a page on the test server. It then checks the WebViewFragment shown in the content frame.
 * openHtmlMenu seeds one city and one menu row before building the activity, so the parser's first
 * dashboard menu is that row. closeDb runs after each test so the next one starts with a new
 * database helper. The tests then drive the fragment's web client directly or poll its views while
 * background loading finishes.
 */
package com.my.city.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.gun0912.tedpermission.provider.TedPermissionProvider;
import com.my.city.app.apicontroller.ServerTestSupport;
import com.my.city.app.beans.DashboardMenu;
import com.my.city.app.database.DBHelper;
import com.my.city.app.database.DBParser;
import com.my.city.app.utils.Constants;
import com.my.city.app.utils.UILApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Date;

/** The html menu item's in-app web page, over pages of the replacement city server. */
@RunWith(RobolectricTestRunner.class)
public class WebViewFragmentTest extends ServerTestSupport {

    @After
    public void closeDb() {
        // Closing the helper and clearing it from DBHelper keeps one test's rows from reaching the
        // next.
        UILApplication.application.getDbHelper().close();
        DBHelper.setDbHelper(null);
    }

    private WebViewFragment openHtmlMenu(String page) {
        DBParser parser = new DBParser(UILApplication.application.getDbHelper().getWritableDatabase());
        UILApplication.application.getDbHelper().getWritableDatabase().execSQL("INSERT INTO city_info (name) VALUES ('Springfield')");
        // The menu is an in-app html page with complete navigation, not an external browser. Its
        // URL is bound as the single parameter, built from the test server's address and the page
        // name.
        UILApplication.application.getDbHelper().getWritableDatabase().execSQL("INSERT INTO menus (menu_item_id,"
                + " menu_item_parent_id, menu_item_name, menu_item_type, menu_item_subtype, show_on_dashboard, menu_item_url,"
                + " menu_web_open_external_browser, menu_web_navigation_type) VALUES ('7', '0', 'Guide', 'html', 'SECTION',"
                + " 'yes', ?, 'no', 'complete')", new Object[]{server.getUrl() + "pages/" + page});
        Constants.splashCheck = "yes";
        // Robolectric does not create content providers on its own, so the permission library's
        // provider is set up before the activity starts.
        Robolectric.setupContentProvider(TedPermissionProvider.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DashboardMenu menu = parser.getDashboardMenu(DBParser.getDashBoard_All, parser.getCityInfo(activity).get(0)).get(0);
        MainActivity.identifyData(menu);
        activity.openAppPage(0, menu);
        // Idling the main looper lets the fragment transaction from openAppPage commit before the
        // content frame is read.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The cast fails the test if the menu opened any other kind of page.
        return (WebViewFragment) shown;
    }

    @Test
    public void loadsTheServersPdfIntoThePdfView() throws Exception {
        WebViewFragment fragment = openHtmlMenu("guide.pdf");
        WebView web = fragment.getView().findViewById(R.id.webView1);
        // For a PDF link, the WebView is still asked to load the server URL first.
        assertEquals(server.getUrl() + "pages/guide.pdf", shadowOf(web).getLastLoadedUrl());

        // The clock is moved on a second for delayed work. Then real time is polled for up to ten
        // seconds, idling the looper and sleeping 20 ms each round, because the download finishes
        // off the main thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View pdf = fragment.getView().findViewById(R.id.pdfView);
        long end = System.currentTimeMillis() + 10000;
        while (pdf.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(View.VISIBLE, pdf.getVisibility());
    }

    @Test
    public void missingPdfClosesThePdfLayoutAndTheDialog() throws Exception {
        WebViewFragment fragment = openHtmlMenu("missing.pdf");
        View layout = fragment.getView().findViewById(R.id.pdf_layout);
        // The PDF layout is already showing before the download has been tried.
        assertEquals(View.VISIBLE, layout.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> layout.getVisibility() == View.GONE ? true : null);
        assertEquals(View.GONE, layout.getVisibility());
        // The latest dialog is the one shown while loading, and the failed download must also
        // dismiss it.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Each toolbar button shows its placeholder art, a word. */
    @Test
    public void toolbarButtonsShowTheirArt() {
        View page = openHtmlMenu("welcome.html").getView();
        // Each pair is a toolbar view id and the drawable resource it must have been created from.
        int[][] buttons = {{R.id.webBack_iv, R.drawable.back}, {R.id.webforward_iv, R.drawable.ic_forward},
                {R.id.webStop_iv, R.drawable.stop_icon}, {R.id.webRefresh_iv, R.drawable.refresh_icon}, {R.id.webClose_iv, R.drawable.cross}};
        for (int[] button : buttons)
            assertEquals(button[1], shadowOf(((ImageView) page.findViewById(button[0])).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void telLinkOpensTheDialer() {
        WebViewFragment fragment = openHtmlMenu("welcome.html");
        WebView web = fragment.getView().findViewById(R.id.webView1);
        // With an activity available to take it, the tel link becomes an ACTION_DIAL intent
        // carrying the same URI.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:5551234");

        Intent dial = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5551234", dial.getDataString());

        // checkActivities(true) makes starting an unresolvable intent fail. The second tel link is
        // then still consumed, and the user gets the no-application toast instead.
        shadowOf(fragment.getActivity().getApplication()).checkActivities(true);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:5551234"));
        assertEquals(fragment.getString(R.string.no_application_avail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void continueOnAnUntrustedCertificateStillCancels() {
        WebView web = openHtmlMenu("welcome.html").getView().findViewById(R.id.webView1);
        // SslErrorHandler has no public constructor, so it is built by reflection.
        SslErrorHandler handler = ReflectionHelpers.callConstructor(SslErrorHandler.class);
        // The certificate's names are arbitrary; only the untrusted error type matters here.
        SslError error = new SslError(SslError.SSL_UNTRUSTED, new SslCertificate("a", "b", (Date) null, null), web.getUrl());
        shadowOf(web).getWebViewClient().onReceivedSslError(web, handler, error);
        // The positive button is the continue choice. The handler must still be cancelled and
        // never proceed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(handler).wasCancelCalled());
        assertFalse(shadowOf(handler).wasProceedCalled());
    }
}
