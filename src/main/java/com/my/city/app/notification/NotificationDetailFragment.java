/*
 * Shows one notification passed in through the fragment arguments: its title, its HTML description
 * in a WebView, a day string and a formatted time. It then posts the notification's id through the
 * status-update controller. onViewCreated runs everything in a fixed order: toolbar setup, reading
 * the arguments, binding the views, configuring the WebView before any content loads, filling the
 * views, and finally the network call. Links tapped inside the description are handed to other
 * apps instead of loading in the page. After a failed call, a network error or when offline, the
 * main activity's notification count and badge are refreshed.
 */
package com.my.city.app.notification;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.city.app.BaseFragment;
import com.my.city.app.MainActivity;
import com.my.city.app.Print;
import com.my.city.app.R;
import com.my.city.app.apicontroller.APIController;
import com.my.city.app.apicontroller.UpdateNotificationStatusAPIController;
import com.my.city.app.apicontroller.WebControllerCallback;
import com.my.city.app.beans.NotificationBean;
import com.my.city.app.utils.Constants;
import com.my.city.app.utils.CustomTextView;
import com.my.city.app.utils.Functions;
import com.my.city.app.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NotificationDetailFragment extends BaseFragment {

    /**
     * Read from the "NotificationBean" argument in onViewCreated; every later step dereferences
     * it, so it must be present.
     */
    NotificationBean data;
    /**
     * Day text taken from the "date" argument and shown exactly as passed, with no parsing or
     * formatting.
     */
    String date;
    private WebView webView;
    CustomTextView mTitle, mDate, mDateTime;
    /**
     * Created on the first status call and reused if the call runs again.
     */
    UpdateNotificationStatusAPIController updateNotificationStatusAPIController;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout parameters from the container are not applied to
        // the root view.
        View view = inflater.inflate(R.layout.lyt_notification_detail, null);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateToolbarUI();
        // getArguments() must be non-null and hold both keys, or the casts and the dereferences
        // below throw.
        data = (NotificationBean) getArguments().getSerializable("NotificationBean");
        date = (String) getArguments().getSerializable("date");
        data.getDescription();
        mTitle = view.findViewById(R.id.notification_title);
        webView = view.findViewById(R.id.notification_description_webview);
        // The settings and the link-handling client are applied before loadDataWithBaseURL below,
        // so the first render already uses them.
        setupWebview(webView);
        mDateTime = view.findViewById(R.id.notification_datetime);
        mDate = view.findViewById(R.id.notification_day);
        // The title view is only made visible when the title is non-empty; otherwise it keeps the
        // visibility set in the layout.
        if (data.getTitle() != null && data.getTitle().length() > 0) {
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(data.getTitle());
        }
        // The description is inserted unescaped into a minimal page. The viewport meta and the
        // styles stop long words and wide images from overflowing the screen width.
        String html = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">"
                + "<style>body { word-wrap: break-word; margin: 0; padding: 0; }"
                + "img { max-width: 100%; height: auto; display: block; margin: 10px 0; }</style></head><body>"
                + data.getDescription() + "</body></html>";
        // Loads the string directly instead of from a URL; with a null base URL, relative links in
        // the description have nothing to resolve against.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        mDate.setText(date);
        // getTimestamp() must be a numeric string of seconds, or parseLong throws; the pattern
        // gives month/day/year with a 12-hour clock and an AM/PM marker.
        String dateTime = convertTimestampToDate(Long.parseLong(data.getTimestamp()), "MM/dd/yyyy hh:mm a");
        mDateTime.setText(dateTime);
        // Runs last, so the views are filled even if the status call fails or throws.
        callUpdateNotificaitonAPI();
    }

    /**
     * Configures the WebView to show the description at its natural size with scripts enabled, and
     * routes link taps to outside apps.
     */
    private void setupWebview(WebView webView) {
        webView.setBackgroundColor(Color.TRANSPARENT);
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are enabled so scripts embedded in the description can run.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(false);
        // Wide viewport plus overview mode fit the page to the view width, and text zoom 100 keeps
        // the font size from following the system font scale.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setTextZoom(100);
        // open links from the description in an external app
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Every navigation request, including a tapped link, becomes an ACTION_VIEW
                // intent. Returning true stops the WebView from loading the URL itself, and if no
                // app handles the URI the exception is only logged.
                Uri uri = request.getUrl();
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    view.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Print.log(e);
                }
                return true;
            }
        });
    }

    private String convertTimestampToDate(long timestamp, String dateFormat) {
        // The timestamp is in seconds and Date needs milliseconds; for example 90 becomes 90000
        // ms, which is 1.5 minutes past the epoch.
        Date date = new Date(timestamp * 1000L);
        // Locale.ENGLISH keeps month digits and the AM/PM marker in English; the device's default
        // time zone still applies.
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
        return sdf.format(date);
    }

    private void callUpdateNotificaitonAPI() {
        try {
            if (Constants.isOnline(getActivity())) {
                if (updateNotificationStatusAPIController == null) {
                    updateNotificationStatusAPIController = UpdateNotificationStatusAPIController.getController(getActivity());
                }

                Log.d("TAG", "callUpdateNotificaitonAPI: >>> " + data.getId() + " -- " + data.getTitle());
                // The id must be set with postData before startWebService starts the request.
                updateNotificationStatusAPIController.postData(data.getId());
                updateNotificationStatusAPIController.startWebService(new WebControllerCallback() {
                    @Override
                    public void pre() {
                        showProgressDialog();
                    }

                    @Override
                    public void postSuccess(Object object) {
                        dismissProgressDialog();
                    }

                    @Override
                    public void postFail(APIController apiController, String msg) {
                        dismissProgressDialog();
                        if (MainActivity.instance != null) {
                            MainActivity.instance.updateNotificaitonCounnt();
                            MainActivity.instance.displayNotificationBadge();
                        }
                    }

                    @Override
                    public void onNetworkError() {
                        dismissProgressDialog();
                        if (MainActivity.instance != null) {
                            MainActivity.instance.updateNotificaitonCounnt();
                            MainActivity.instance.displayNotificationBadge();
                        }
                    }

                    @Override
                    public void onTokenExp() {
                        dismissProgressDialog();

                    }
                });
            } else {
                // Offline: no request is sent; a toast is shown and the count and badge are
                // refreshed, guarded against a null activity instance.
                dismissProgressDialog();
                Functions.showToast(getContext(), getString(R.string.no_internet));
                if (MainActivity.instance != null) {
                    MainActivity.instance.updateNotificaitonCounnt();
                    MainActivity.instance.displayNotificationBadge();
                }
            }
        } catch (Exception ex) {
            // Any exception in this method is logged and swallowed, so the detail screen stays
            // open.
            Print.printMessage(ex);
        }
    }

    /**
     * Writes to static views on MainActivity: it hides the phone button, shows a back button that
     * calls the activity's onBackPressed, and disables the drawer. MainActivity.instance is
     * dereferenced without a null check.
     */
    private void updateToolbarUI() {
        // update the top bar for this page
        MainActivity.topbar_rl_bg.setBackgroundColor(Constants.topBar_Color);
        MainActivity.actionbar_left_phone.setVisibility(View.INVISIBLE);
        MainActivity.actionbar_left_back.setVisibility(View.VISIBLE);
        Utils.setCityNumber(MainActivity.btn_city_no, false);
        MainActivity.actionbar_tv_title.setText(getResources().getString(R.string.menu_notification));
        MainActivity.actionbar_tv_title.setTextColor(Constants.font_color);
        MainActivity.instance.showHideDrawer(false);
        MainActivity.actionbar_left_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.instance.onBackPressed();
            }
        });
    }

}
