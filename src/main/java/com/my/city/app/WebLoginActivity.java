package com.my.city.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.my.city.app.apicontroller.apicaller.APIConstant;
import com.my.city.app.utils.AppPreference;
import com.my.city.app.utils.Utils;

import org.json.JSONObject;

/**
 * Web sign-in or web profile page, started for result 101 (extras show_header, key_menu_id,
 * is_profile_page, is_dashboard_menu). isStarted stops a second copy from being started while one
 * is open. The city's pages lead to web/signed_in (the session and the user's details are stored,
 * WEB_LOGIN is broadcast and the result RESULT_OK carries the start extras), web/signed_out (WEB_LOG_OUT) or
 * web/session_invalid (INVALID_SESSION); each closes this screen.
 */
public class WebLoginActivity extends AppCompatActivity {

    /** True from the start request until this screen closes. */
    public static boolean isStarted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_login);
        boolean profile = getIntent().getBooleanExtra("is_profile_page", false);
        TextView header = findViewById(R.id.headerTitle);
        header.setText(profile ? R.string.menu_my_profile : R.string.sign_in);
        header.setVisibility(getIntent().getBooleanExtra("show_header", false) ? View.VISIBLE : View.GONE);
        WebView webView = findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return onPage(url);
            }
        });
        Uri.Builder page = Uri.parse(APIConstant.getWebPage(profile ? "profile" : "login")).buildUpon()
                .appendQueryParameter("city_id", Utils.city_UDID);
        if (profile)
            page.appendQueryParameter("session_id", AppPreference.getInstance(this).getWebLoginSession());
        webView.loadUrl(page.toString());
    }

    /** Handles the pages that the sign-in and profile pages lead to; any other page loads. */
    private boolean onPage(String url) {
        String action;
        if (url.startsWith(APIConstant.getWebPage("signed_in"))) {
            AppPreference preference = AppPreference.getInstance(this);
            try {
                Uri page = Uri.parse(url);
                JSONObject user = new JSONObject();
                for (String name : page.getQueryParameterNames())
                    user.put(name, page.getQueryParameter(name));
                preference.saveWebLoginData(new JSONObject().put("session_id", user.remove("session_id")));
                preference.saveUserData(user);
            } catch (Exception e) {
                Print.log(e);
            }
            preference.setUserLogin(true);
            preference.setIsBiometricSessionValid(true);
            setResult(RESULT_OK, new Intent().putExtras(getIntent()));
            action = "WEB_LOGIN";
        } else if (url.startsWith(APIConstant.getWebPage("signed_out"))) {
            action = "WEB_LOG_OUT";
        } else if (url.startsWith(APIConstant.getWebPage("session_invalid"))) {
            action = "INVALID_SESSION";
        } else {
            return false;
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(action));
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        isStarted = false;
        super.onDestroy();
    }
}
