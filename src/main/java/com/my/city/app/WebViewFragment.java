/*
 * Shows either a web page or inline HTML in a WebView with a navigation toolbar, and can show PDFs
 * in a separate PDF view laid over it. onViewCreated runs four steps in order. initUI finds and
 * configures the views, fetchArgumentIfRequired reads the URL, title and HTML data, updateUI loads
 * the content, and updateHeader styles MainActivity's header. The WebView client shows and
 * dismisses one shared progress dialog around page loads, refreshes the toolbar buttons, and sends
 * tel:, mailto: and installed-app links to other activities. The fragment reads static Constants
 * fields and changes MainActivity's static header views, then resets those fields in onDestroyView
 * and restores the header views in onDestroy.
 */
package com.my.city.app;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.my.city.app.circularlist.Global;
import com.my.city.app.utils.AlertDialogManager;
import com.my.city.app.utils.CivicWebViewChromeClient;
import com.my.city.app.utils.Constants;
import com.my.city.app.utils.Functions;
import com.my.city.app.utils.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Registers itself as the AlertDialogManager listener so the close confirmation dialog can end
 * this screen through onAlertClick.
 */
public class WebViewFragment extends BaseFragment implements AlertDialogManager.AlertListener {

    private static String TAG = "WebViewFragment";
    String ua = "Mozilla/5.0 (Linux; Android 10; RMX1851 Build/QKQ1.190918.001; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/83.0.4103.106 Mobile Safari/537.36";
    private WebView myWebView;
    private MyCustomWebViewClient webViewClient;
    private FrameLayout webViewContainer;

    private LinearLayout webToolbar;
    private ImageView webBack, webForward;
    private ImageView webStop, webRefresh, webClose;

    /**
     * Used with Constants.navigationType in updateUI to decide whether initToolBar runs; it starts
     * as false.
     */
    private boolean allowCustomBottomBar;
    /**
     * url comes from the "param_URL" argument and must be non-null before openWebUrl runs; an
     * empty string selects the inline-HTML path that uses dataToLoad.
     */
    private String url, title;
    private String dataToLoad;
    private String originalURL = "";
    /**
     * Cached bundle; fetchArgumentIfRequired reads arguments only while this is null, so later
     * views of the same fragment instance reuse the first bundle.
     */
    private Bundle arguments;
    /**
     * One dialog is shared by page loads and PDF downloads; it exists only if an activity was
     * attached in initUI, which is why every show and dismiss checks it for null.
     */
    private ProgressDialog mDialog;
    /**
     * True only after inline HTML is loaded; shouldOverrideUrlLoading then sends tapped links
     * outside the WebView unless they end with "#mycivic".
     */
    private boolean shouldOpenExternalBrowser;
    // view
    private RelativeLayout pdfLayout;
    private PDFView pdfView;
    /**
     * Dimmed alpha for buttons that can't act, such as back with no history; alphaVisible (1)
     * marks buttons that can act.
     */
    private float alpha = 0.5f;
    private float alphaVisible = 1f;
    /**
     * Holds at most one pending file-chooser callback; it is filled by the chrome client and
     * answered and cleared in onActivityResult.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Request code that lets onActivityResult recognise results from the file chooser it started.
     */
    private final static int FILE_CHOOSER_RESULT_CODE = 10001;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_webview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initUI must run before updateUI because updateUI uses the views it finds;
        // fetchArgumentIfRequired must also come first so url and dataToLoad are set.
        initUI(view);
        fetchArgumentIfRequired();
        updateUI();
        updateHeader();
    }

    private void updateUI() {
        // In FULL_SCREEN mode this hides MainActivity's top bar and app bar; onDestroy makes them
        // visible again.
        if (Constants.navigationType == Constants.NavigationType.FULL_SCREEN.ordinal()) {
            MainActivity.topbar_rl_bg.setVisibility(View.GONE);
            MainActivity.appBarLayout.setVisibility(View.GONE);
        }
        // The ".pdf" check is case-sensitive, so "doc.pdf" opens the PDF layout while "doc.PDF"
        // does not. openWebUrl still runs afterwards, so the WebView also loads the same URL under
        // the PDF layout.
        if (url != null && url.endsWith(".pdf")) {
            downloadPDFAndDisplay(url);
        } else {
            pdfLayout.setVisibility(View.GONE);
        }
        openWebUrl();
        // navigationType is -1 after onDestroyView resets it, so toolbar tint and listeners are
        // set only for a non-negative mode or when allowCustomBottomBar is true.
        if (Constants.navigationType >= 0 || allowCustomBottomBar) {
            initToolBar();
        }
    }

    @Override
    public void onDestroy() {
        // The static MainActivity views may be null here; the catch keeps a failure from stopping
        // the fragment's destruction.
        try {
            super.onDestroy();
            MainActivity.topbar_rl_bg.setVisibility(View.VISIBLE);
            MainActivity.appBarLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Print.printMessage(e);
        }
    }

    private void openWebUrl() {
        // A non-empty URL loads in the WebView with the toolbar shown; an empty one falls back to
        // dataToLoad, which must then be non-null.
        if (!url.equalsIgnoreCase("")) {
            // The user agent is set before loadUrl so that the first request already carries it.
            setupWebviewAgent(url);
            shouldOpenExternalBrowser = false;
            myWebView.loadUrl(url);
            webToolbar.setVisibility(View.VISIBLE);
            shouldOpenExternalBrowser = false;
            myWebView.getSettings().setBuiltInZoomControls(true);
            myWebView.getSettings().setSupportMultipleWindows(true);
            myWebView.getSettings().setDisplayZoomControls(false);
            myWebView.getSettings().setAllowFileAccess(true);
        } else {
            String htmlData;
            // If the data contains "iframe" in any letter case, the second Functions.getHtmlData
            // flag is true; otherwise it is false.
            if (dataToLoad.toLowerCase().contains("iframe")) {
                htmlData = Functions.getHtmlData(dataToLoad, true, false, "-1");
            } else {
                htmlData = Functions.getHtmlData(dataToLoad, false, false, "-1");
            }
            // The base URL is null, so relative links in the data have no page to resolve against.
            // The toolbar is hidden, and link taps then leave through shouldOpenExternalBrowser.
            myWebView.loadDataWithBaseURL(null, htmlData, "text/html", "UTF-8", null);
            webToolbar.setVisibility(View.GONE);
            shouldOpenExternalBrowser = true;
        }
    }

    private void setupWebviewAgent(String url) {
        try {
            // Null or empty URLs, or a missing WebView, leave the current user agent as it is.
            if (url == null || url.isEmpty() || myWebView == null) {
                return;
            }
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            String host = uri.getHost();
            boolean isFacebookProfile = "fb".equalsIgnoreCase(scheme) && host != null && host.contains("profile");
            boolean isFacebook = host != null && host.contains("facebook.com");
            if (!isFacebookProfile && !isFacebook) {
                myWebView.getSettings().setUserAgentString(Utils.USER_AGENT);
            } else {
                myWebView.getSettings().setUserAgentString(Utils.USER_AGENT_DESKTOP);
            }
        } catch (Exception e) {
            Print.log(e);
        }
    }

    private void initUI(View view) {
        pdfLayout = view.findViewById(R.id.pdf_layout);
        pdfView = view.findViewById(R.id.pdfView);

        myWebView = view.findViewById(R.id.webView1);
        myWebView.getSettings().setSupportMultipleWindows(true);
        myWebView.setBackgroundColor(Color.WHITE);
        // Pads 10 density-scaled units on each side; with Global.density at 3.0 each side gets 30
        // pixels.
        myWebView.setPadding((int) (Global.density * 10f), (int) (Global.density * 10f), (int) (Global.density * 10f), (int) (Global.density * 10f));
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) myWebView.getLayoutParams();
        myWebView.setLayoutParams(layoutParams);
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.getSettings().setDomStorageEnabled(true);
        myWebView.getSettings().setAllowFileAccess(true);
        myWebView.getSettings().setAllowContentAccess(true);
        myWebView.getSettings().setSupportMultipleWindows(true);
        myWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        myWebView.setWebChromeClient(new CivicWebViewChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
                // An earlier pending request is answered with null before it is replaced, so the
                // page that opened it is not left waiting.
                if (uploadMessageAboveL != null) {
                    uploadMessageAboveL.onReceiveValue(null);
                    uploadMessageAboveL = null;
                }
                uploadMessageAboveL = valueCallback;
                // Returning true tells the WebView the callback will be answered later; false
                // means the chooser could not start.
                return openChooserActivity(fileChooserParams);
            }
        });
        webViewClient = new MyCustomWebViewClient();
        myWebView.setWebViewClient(webViewClient);
        myWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                try {
                    // Only PDF downloads are acted on, with the mimetype compared
                    // case-insensitively; other downloads are ignored, and a null mimetype throws
                    // into the catch below.
                    if (mimetype.equalsIgnoreCase("application/pdf")) {
                        downloadPDFAndDisplay(url);
                    }
                } catch (Exception e) {
                    Print.printMessage(TAG, TAG, e);
                }
            }
        });

        webViewContainer = view.findViewById(R.id.frame_webViewContainer);
        webToolbar = view.findViewById(R.id.ll_webToolBar);
        webToolbar.setVisibility(View.VISIBLE);
        webBack = view.findViewById(R.id.webBack_iv);
        webForward = view.findViewById(R.id.webforward_iv);
        webStop = view.findViewById(R.id.webStop_iv);
        webRefresh = view.findViewById(R.id.webRefresh_iv);
        webClose = view.findViewById(R.id.webClose_iv);
        WebSettings mWebSettings = myWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setUseWideViewPort(true);
        // navigationCatch true keeps normal caching and false bypasses the cache; onDestroyView
        // sets it back to true for the next screen.
        if (Constants.navigationCatch) {
            mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        mWebSettings.setDomStorageEnabled(true);
        // A WebView keeps only the last chrome client set, so this is the one in effect; it
        // handles file choosers the same way.
        myWebView.setWebChromeClient(new CivicWebViewChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
                if (uploadMessageAboveL != null) {
                    uploadMessageAboveL.onReceiveValue(null);
                    uploadMessageAboveL = null;
                }
                uploadMessageAboveL = valueCallback;
                return openChooserActivity(fileChooserParams);
            }
        });
        myWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        if (getActivity() != null) {
            // Created only while an activity is attached; it is cancelable so the user can dismiss
            // the loader.
            mDialog = new ProgressDialog(getActivity(), R.style.ProgressDialogTheme);
            mDialog.setCancelable(true);
        }
    }

    private boolean openChooserActivity(WebChromeClient.FileChooserParams fileChooserParams) {
        // The intent is built from the page's own chooser parameters, such as accepted types and
        // multiple selection.
        Intent intent = fileChooserParams.createIntent();
        try {
            startActivityForResult(intent, FILE_CHOOSER_RESULT_CODE);
            return true;
        } catch (ActivityNotFoundException e) {
            // After a false return the WebView does not expect this callback, so the reference is
            // dropped instead of being answered later.
            uploadMessageAboveL = null;
            Toast.makeText(getActivity(), getString(R.string.can_not_open_file_chooser), Toast.LENGTH_LONG).show();
            return false;
        }
    }

    private void fetchArgumentIfRequired() {
        // get bundle and get url and title
        if (arguments == null) {
            // Screens opened with no arguments (CalendarFragment, OnpHome_Fr) show the menu item opened.
            arguments = getArguments() != null ? getArguments() : Functions.openBrowserFromMenuItem(
                    Constants.menu_item_url, Constants.parent_name, Constants.menu_item_data).getArguments();
            if (arguments != null) {
                // url and originalURL get the same "param_URL" value, which is null when the key
                // is absent.
                originalURL = url = arguments.getString("param_URL");
                // When "TITLE" is missing, the current title is kept.
                title = arguments.getString("TITLE", title);
                if (arguments.containsKey("param_DATA")) {
                    dataToLoad = arguments.getString("param_DATA");
                }
                if (arguments.containsKey("allowcustombar")) {
                    // Only a negative "allowcustombar" value forces the flag false; zero or a
                    // positive value leaves it unchanged.
                    if (arguments.getInt("allowcustombar", 0) < 0) {
                        allowCustomBottomBar = false;
                    }
                }
            }
        }
    }

    @Override
    public void onAlertClick(int btnNum) {
        // The positive button is AlertDialogManager's close choice, which ends the screen through
        // back navigation.
        if (btnNum == DialogInterface.BUTTON_POSITIVE) {
            finish();
        }
    }

    /**
     * Ends the screen through the activity's back handling; it does nothing once the fragment is
     * detached.
     */
    private void finish() {
        try {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        } catch (Exception e) {
            Print.printMessage(TAG, "finish", e);
        }
    }

    /**
     * Called at setup and on each page start and finish, so the alpha tracks canGoBack; the click
     * listener is set each time and stays active while the button is dimmed.
     */
    private void setBackward() {
        if (webBack != null) {
            if (myWebView.canGoBack()) {
                webBack.setAlpha(alphaVisible);
            } else {
                webBack.setAlpha(alpha);
            }
            webBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    myWebView.goBack();
                }
            });
        }
    }

    private void setRefresh() {
        if (webRefresh != null) {
            webRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    myWebView.reload();
                }
            });
        }
    }

    private void setClose() {
        if (webClose != null) {
            webClose.setVisibility(View.VISIBLE);
            webClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With Constants.showAlert set, closing first asks for confirmation, and
                    // onAlertClick finishes only on the positive button; otherwise the screen
                    // closes at once.
                    if (Constants.showAlert) {
                        new AlertDialogManager(getActivity(), false, getString(R.string.alert_title), getString(R.string.alert_onWeb_msg), getString(R.string.alert_close), getString(R.string.alert_cancel), WebViewFragment.this).show();
                    } else {
                        finish();
                    }
                }
            });
        }
    }

    /**
     * enable is true while a page loads and false once it finishes; it changes only the alpha, and
     * the stop listener stays active either way.
     */
    private void setStop(boolean enable) {
        if (webStop != null) {
            if (enable) {
                webStop.setAlpha(alphaVisible);
            } else {
                webStop.setAlpha(alpha);
            }
            webStop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    myWebView.stopLoading();
                }
            });
        }
    }

    private void setForward() {
        if (webForward != null) {
            if (myWebView.canGoForward()) {
                webForward.setAlpha(alphaVisible);
            } else {
                webForward.setAlpha(alpha);
            }
            webForward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    myWebView.goForward();
                }
            });
        }
    }

    /**
     * Method to update header UI and is listener.
     */
    private void updateHeader() {
        try {
            // Header colours come from the static Constants theme values, and the title is the one
            // read from the arguments.
            MainActivity.topbar_rl_bg.setBackgroundColor(Constants.topBar_Color);
            MainActivity.actionbar_tv_title.setText(title);
            MainActivity.actionbar_tv_title.setTextColor(Constants.font_color);
            MainActivity.actionbar_left_back.setVisibility(View.GONE);
            MainActivity.actionbar_left_phone.setVisibility(View.INVISIBLE);
            if (Utils.isTablet(MainActivity.instance)) {
                MainActivity.actionbar_tv_title.setMaxLines(1);
            }
            Utils.setCityNumber(MainActivity.btn_city_no, false);
            // The listener is attached even though the back view was just hidden, so it acts only
            // if other code shows that view.
            MainActivity.actionbar_left_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().onBackPressed();
                }
            });
        } catch (Exception e) {
            Print.log(e);
        }
    }

    private void initToolBar() {
        // Every toolbar icon is tinted with the header font colour so the icons match the title
        // text.
        webBack.setColorFilter(Constants.font_color);
        webForward.setColorFilter(Constants.font_color);
        webStop.setColorFilter(Constants.font_color);
        webRefresh.setColorFilter(Constants.font_color);
        webClose.setColorFilter(Constants.font_color);
        setBackward();
        setForward();
        setRefresh();
        setStop(true);
        // Only FULL_SCREEN mode shows the close button, because that mode hides the app's own
        // header.
        if (Constants.navigationType == Constants.NavigationType.FULL_SCREEN.ordinal()) {
            setClose();
        }
        // REFRESH mode leaves only refresh active; the page callbacks skip their button updates in
        // this mode, so these buttons stay dimmed.
        if (Constants.navigationType == Constants.NavigationType.REFRESH.ordinal()) {
            webBack.setEnabled(false);
            webForward.setEnabled(false);
            webStop.setEnabled(false);
            webBack.setAlpha(alpha);
            webForward.setAlpha(alpha);
            webStop.setAlpha(alpha);
        }
        // NONE hides the toolbar even when a URL load made it visible.
        if (Constants.navigationType == Constants.NavigationType.NONE.ordinal()) {
            webToolbar.setVisibility(View.GONE);
        }
        webToolbar.setBackgroundColor(Constants.topBar_Color);
    }

    @Override
    public void onDestroyView() {
        // Pauses the WebView and closes the loader, then resets the static navigation settings to
        // their defaults (-1, caching on, no alert) so the next screen does not inherit them.
        myWebView.onPause();
        dismissProgressDialog();
        Constants.isWebActivity_Called = false;
        Constants.navigationCatch = true;
        Constants.navigationType = -1;
        Constants.showAlert = false;
        super.onDestroyView();
    }

    @Override
    public void showProgressDialog() {
        // The layout is set after show because the dialog builds its default content when first
        // shown; setting it earlier would be replaced.
        if (mDialog != null && !mDialog.isShowing()) {
            if (getActivity() != null) {
                mDialog.show();
                mDialog.setContentView(R.layout.loader_dialog);
            }
        }
    }

    @Override
    public void dismissProgressDialog() {
        if (mDialog != null && mDialog.isShowing() && getActivity() != null) {
            mDialog.dismiss();
        }
    }

    private void openExternalBrowser(String url) {
        // No handler check is made here, so startActivity throws ActivityNotFoundException if no
        // app can view the URL.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    private void downloadPDFAndDisplay(final String pdfurl) {
        try {
            // The loader and PDF layout appear at once, and the PDF view stays invisible until a
            // file loads.
            showProgressDialog();
            pdfLayout.setVisibility(View.VISIBLE);
            pdfView.setVisibility(View.INVISIBLE);
            // The task starts 1000 ms later through a Handler on the calling thread's looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new PDFDownloadTask(pdfurl).execute();
                }
            }, 1000);
        } catch (Exception e) {
            Print.printMessage(TAG, TAG, e);
        }
    }

    /**
     * doInBackground only calls downloadPdfWithCookies, which starts its own thread, so the task
     * just hands the work on and returns null.
     */
    private class PDFDownloadTask extends AsyncTask {

        String url;

        public PDFDownloadTask(String url) {
            this.url = url;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            downloadPdfWithCookies(url);
            return null;
        }
    }

    private void downloadPDF(String pdfUrl) {
        try {
            URL url = new URL(pdfUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            BufferedInputStream bufferedInputStream = new BufferedInputStream(urlConnection.getInputStream());
            // Streams the response straight into the PDF view without sending cookies.
            pdfView.fromStream(bufferedInputStream).onLoad(new OnLoadCompleteListener() {
                @Override
                public void loadComplete(int nbPages) {
                    try {
                        // The load callback posts to the main looper because it shows the view and
                        // closes the dialog; the connection is disconnected there, once loading is
                        // complete.
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        Runnable myRunnable = new Runnable() {
                            @Override
                            public void run() {
                                pdfView.setVisibility(View.VISIBLE);
                                urlConnection.disconnect();
                                dismissProgressDialog();
                            }
                        };
                        mainHandler.post(myRunnable);
                    } catch (Exception e) {
                        Print.printMessage(e);
                    }
                }
            }).load();
        } catch (Exception e) {
        }
    }

    private class MyCustomWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Each page start shows the loader and enables stop; outside REFRESH mode the back and
            // forward alpha are refreshed for the new history.
            showProgressDialog();
            if (Constants.navigationType != Constants.NavigationType.REFRESH.ordinal()) {
                setBackward();
                setForward();
                setStop(true);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Each finish closes the loader and dims stop; outside REFRESH mode, back and forward
            // reflect the history after the load.
            dismissProgressDialog();
            if (Constants.navigationType != Constants.NavigationType.REFRESH.ordinal()) {
                setBackward();
                setForward();
                setStop(false);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // host is null for tel: and mailto: URLs, so those branches come before any host
            // check.
            String host = Uri.parse(url).getHost();
            Log.d("override url ", url);
            // Phone links open the dialer, or show a toast when no dialer exists; the current page
            // is reloaded, and returning true keeps the WebView from navigating.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Functions.showToast(getContext(), getString(R.string.no_application_avail));
                }
                view.reload();
                return true;
            } else if (url.startsWith("mailto:")) {
                Intent mailIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // resolveActivity checks for a mail handler before starting one, which requires an
                // attached activity.
                if (mailIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(mailIntent);
                } else {
                    Functions.showToast(getContext(), getString(R.string.no_application_avail));
                }
                view.reload();
                return true;
            } else if (shouldOpenExternalBrowser && (!url.endsWith("#mycivic"))) {
                Functions.openWebURL(getActivity(), url, false);
                return true;
            } else if (!TextUtils.isEmpty(host)) {
                if (url.startsWith("fb://") && host.contains("profile")) {
                    return true;
                }
            }
            // When Functions.appInstalledOrNot reports an app for the URL, that app opens instead
            // of the page.
            if (Functions.appInstalledOrNot(MainActivity.instance, url)) {
                Functions.openApp(MainActivity.instance, url);
                return true;
            }
            // Every other URL loads in this same WebView with the loader shown; returning true
            // marks it as handled here.
            showProgressDialog();
            view.loadUrl(url);

            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            try {
                // Prefers the activity, then the context; a null context makes the builder throw,
                // and the catch below logs it.
                Context ctx = getActivity() != null ? getActivity() : getContext() != null ? getContext() : null;
                final String failingUrl = error.getUrl();
                String currentViewURl = view.getUrl();
                // The dialog appears only when the failing URL is the page being shown; errors on
                // other resources, such as an image from another host, are cancelled without a
                // prompt.
                if (currentViewURl != null && currentViewURl.equalsIgnoreCase(failingUrl)) {
                    // An untrusted certificate is never accepted: Continue cancels the load as well.
                    new AlertDialog.Builder(ctx).setTitle("SSL Certificate Error").setMessage("The certificate for this site is not trusted. Do you want to continue anyway?").setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            handler.cancel();
                        }
                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Log.e(TAG, "failing url : " + failingUrl);
                            handler.cancel();
                        }
                    }).setCancelable(false).show();
                } else {
                    handler.cancel();
                }
            } catch (Exception e) {
                Print.printMessage(TAG, "showWebPageSSLIssue", e);
            }
        }
    }

    /**
     * Runs on its own thread and sends the WebView's cookies for this URL, so session-protected
     * PDFs download as the logged-in user. A response whose content type is not "application/pdf"
     * (parameters such as "; charset=..." allowed), a failed download or a failed load closes the
     * PDF layout and the progress dialog.
     */
    private void downloadPdfWithCookies(String url) {
        // Runs off the main thread because the network and file I/O would block the UI.
        new Thread(() -> {
            try {
                CookieManager cookieManager = CookieManager.getInstance();
                String cookie = cookieManager.getCookie(url);

                URL pdfUrl = new URL(url);
                HttpURLConnection connection = (HttpURLConnection) pdfUrl.openConnection();
                connection.setRequestProperty("Cookie", cookie);
                connection.connect();

                // Check content type first
                if (!String.valueOf(connection.getContentType()).startsWith("application/pdf")) {
                    Log.e("PDF >>>", "Not a valid PDF. Got: " + connection.getContentType());
                    closePdfLayout();
                    return;
                }

                InputStream input = new BufferedInputStream(connection.getInputStream());
                // A single fixed cache file is overwritten by each download; if the fragment is
                // detached, getContext is null and the exception path closes the layout.
                File pdfFile = new File(getContext().getCacheDir(), "secure.pdf");
                FileOutputStream output = new FileOutputStream(pdfFile);

                // Copies the response in 1024-byte chunks until read returns -1 at end of stream.
                byte[] buffer = new byte[1024];
                int len;
                while ((len = input.read(buffer)) != -1) {
                    output.write(buffer, 0, len);
                }

                input.close();
                output.close();

                // The PDF view is touched only on the main thread; a successful load makes it
                // visible, and a failed load closes the layout.
                new Handler(Looper.getMainLooper()).post(() -> {
                    pdfView.fromFile(pdfFile)
                            .onLoad(i -> pdfView.setVisibility(View.VISIBLE))
                            .onError(e -> {
                                Log.e("PDF >>>", "Error loading PDF", e);
                                closePdfLayout();
                            })
                            .load();
                });

            } catch (Exception e) {
                Log.e("PDF >>> ", "Exception downloading PDF", e);
                closePdfLayout();
            }
        }).start();
    }

    /** A failed PDF hides the PDF layout and dismisses the progress dialog, on the main thread. */
    private void closePdfLayout() {
        // Posts to the main looper because callers run on the download thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            pdfLayout.setVisibility(View.GONE);
            dismissProgressDialog();
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intentData) {
        // Ignores results for other requests and results that arrive with no pending callback.
        if (requestCode != FILE_CHOOSER_RESULT_CODE) {
            return;
        }
        if (null == uploadMessageAboveL) {
            return;
        }

        // parseResult gives null when the chooser was cancelled, so the page still receives an
        // answer; clearing the field lets the next chooser start fresh.
        uploadMessageAboveL.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intentData));
        uploadMessageAboveL = null;
    }
}
