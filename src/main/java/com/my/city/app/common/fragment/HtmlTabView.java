/*
 * Shows one HtmlTab inside a LinearLayout in one of three ways: as a remote page in a WebView, as
 * inline HTML, or as a PDF drawn by PDFView. The constructor inflates and configures the views.
 * setData then stores the tab, maps its navigation type to an ordinal and calls loadData. loadData
 * picks the cache mode and user agent, then takes one of three paths: it reuses a WebView kept in
 * Fragment_WebView.webViewMap, loads a URL after a background MIME probe, or loads the tab's HTML.
 * The two inner clients send tel:, mailto:, app and new-window links out of the view and update
 * the toolbar alphas while pages load. PDFs are streamed on an AsyncTask, and their view changes
 * are posted back to the main looper.
 */
package com.my.city.app.common.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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
import com.google.android.material.appbar.AppBarLayout;
import com.my.city.app.Fragment_WebView;
import com.my.city.app.MainActivity;
import com.my.city.app.Print;
import com.my.city.app.R;
import com.my.city.app.beans.HtmlTab;
import com.my.city.app.circularlist.Global;
import com.my.city.app.utils.Constants;
import com.my.city.app.utils.Functions;
import com.my.city.app.utils.Utils;

import java.io.BufferedInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class HtmlTabView extends LinearLayout {

	public static final String TAG = "HTML_TAB_VIEW";
	private WebView myWebView;
	private FrameLayout webViewContainer;
	private RelativeLayout pdfLayout;
	private PDFView pdfView;
	private MyCustomWebViewClient webViewClient;

	private LinearLayout webToolbar;
	/**
	 * These toolbar buttons show their state only through alpha; each click listener acts whatever
	 * the alpha is.
	 */
	private ImageView webBack, webForward, webClose, webStop, webRefresh;
	private RelativeLayout topbar_rl_bg;
	private View progressBar;
	private AppBarLayout appBarLayout;

	private Context context;
	private HtmlTab htmlTab;
	private int position;
	private boolean isViewLoaded = false;
	private WebSettings webSettings;
	/**
	 * Holds an ordinal of Constants.NavigationType and is 0 until setData maps a known string; the
	 * ">= 0" checks in loadData pass for every ordinal.
	 */
	private int navigationType = 0;
	/**
	 * alpha (0.5) dims a button that cannot act, and alphaVisible (1) shows it at full strength.
	 */
	private float alpha = 0.5f, alphaVisible = 1f;

	/**
	 * Opens a URLConnection only to read its Content-Type header, which is blocking network work,
	 * so loadData calls it from doInBackground. It returns "" when the URL is malformed or the
	 * connection throws, and otherwise returns whatever getContentType gives, possibly null.
	 */
	public static String getMimeType(String url) {
		String type = "";
		try {
			URL myUrl = new URL(url);
			URLConnection conn = myUrl.openConnection();
			type = conn.getContentType();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return type;
	}

	/**
	 * Inflation and view lookup happen here, so every view field is filled before setData can use
	 * it.
	 */
	public HtmlTabView(Context context) {
		super(context);
		init();
	}

	private void init() {
		inflateLayout();
		initView();
	}

	private void inflateLayout() {
		// Inflates with this view as the parent, so the findViewById calls in initView search the
		// inflated children.
		LayoutInflater.from(getContext()).inflate(R.layout.webview, this);
	}

	/**
	 * This flag is true only after inline HTML is loaded, and then shouldOverrideUrlLoading sends
	 * most links to Functions.openWebURL; every URL load sets it to false.
	 */
	private boolean shouldOpenExternalBrowser;

	private void initView() {
		try {
			topbar_rl_bg = findViewById(R.id.topbar_rl_bg);
			appBarLayout = findViewById(R.id.appBar);
			webViewContainer = findViewById(R.id.frame_webViewContainer);
			pdfLayout = findViewById(R.id.pdf_layout);
			pdfView = findViewById(R.id.pdfView);
			progressBar = findViewById(R.id.progressBar);
			// The layout's own top bar and app bar are hidden, so only ll_webToolBar serves as
			// this view's toolbar.
			topbar_rl_bg.setVisibility(View.GONE);
			appBarLayout.setVisibility(View.GONE);

			myWebView = findViewById(R.id.webView1);
			webSettings = myWebView.getSettings();
			// With multiple windows on, a page's request for a new window reaches
			// MyWebChromeClient.onCreateWindow.
			webSettings.setSupportMultipleWindows(true);
			myWebView.setBackgroundColor(Color.WHITE);
			// Global.density turns 10 dp into pixels; for example, a density of 3 gives 30 px of
			// padding on each side.
			myWebView.setPadding((int)(Global.density * 10), (int) (Global.density * 10), (int) (Global.density * 10), (int) (Global.density * 10));
			int dim = (int) (getContext().getResources().getDimension(R.dimen.rating_bar));
			// The cast needs the WebView's layout parent to be a FrameLayout; any exception here
			// jumps to the catch below and skips the rest of the setup.
			FrameLayout.LayoutParams mlp = (FrameLayout.LayoutParams) myWebView.getLayoutParams();
			mlp.setMargins(dim, dim, dim, dim);
			myWebView.setLayoutParams(mlp);

			myWebView.getSettings().setJavaScriptEnabled(true);
			myWebView.getSettings().setDomStorageEnabled(true);
			myWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
			myWebView.getSettings().setLoadWithOverviewMode(true);
			myWebView.getSettings().setUseWideViewPort(true);
			myWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
			myWebView.getSettings().setDisplayZoomControls(false);
			CookieManager.getInstance().setAcceptCookie(true);
			CookieManager.setAcceptFileSchemeCookies(true);

			myWebView.getSettings().setUseWideViewPort(true);
			myWebView.getSettings().setDomStorageEnabled(true);
			myWebView.getSettings().setAllowFileAccess(true);
			myWebView.getSettings().setAllowContentAccess(true);
			// File URLs may not read other files or other origins, while the page's own file and
			// content access stays on.
			myWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
			myWebView.getSettings().setAllowFileAccessFromFileURLs(false);
			myWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			// The client is kept in a field so that loadData can attach it to a WebView reused
			// from webViewMap.
			webViewClient = new MyCustomWebViewClient();


			myWebView.setWebViewClient(webViewClient);
			myWebView.setDownloadListener(new DownloadListener() {
				@Override
				public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
					try {
						// Only a PDF goes to the PDF view; other downloads are not shown here.
						if ("application/pdf".equalsIgnoreCase(mimetype))
							downloadPDFAndDisplay(url);
						Print.printMessage(TAG, "URL " + url + " userAgent " + userAgent + " Content Dispostion " + contentDisposition + " Mime type " + mimetype);

					} catch (Exception ex) {
						Print.printMessage(TAG, TAG, ex);
					}
				}
			});
			webToolbar = findViewById(R.id.ll_webToolBar);
			webBack = findViewById(R.id.webBack_iv);
			webForward = findViewById(R.id.webforward_iv);
			webStop = findViewById(R.id.webStop_iv);
			webRefresh = findViewById(R.id.webRefresh_iv);
			webClose = findViewById(R.id.webClose_iv);
			if (myWebView != null) {
				myWebView.setWebChromeClient(new MyWebChromeClient());
			}
		} catch (Exception ex) {
			Print.log(ex);
		}
	}

	/**
	 * Call this after construction; navigation_type, is_cache and android_url are dereferenced
	 * without null checks, and context is kept for the file-chooser toast.
	 */
	public void setData(HtmlTab htmlTab, int position, final Context context) {
		this.htmlTab = htmlTab;
		this.position = position;
		this.context = context;
		setNavigationType(this.htmlTab.getNavigation_type());
		loadData();
	}
	private void loadData() {
		// "yes", in any case, lets the WebView use its cache and also puts this WebView in
		// webViewMap below; any other value forces loads from the network.
		if (htmlTab.getIs_cache().equalsIgnoreCase("yes")) {
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		}

		String str_url = htmlTab.getAndroid_url();
		setupWebviewAgent(str_url);

		// Builds the reuse key for webViewMap; for example, id 7 and menu id 3 give "7_3".
		String uniqueId = (htmlTab.getId() + "_" + htmlTab.getMenu_id());
		if (!str_url.equalsIgnoreCase("")) {
			// A cached WebView keeps its page, so no load is issued: the container is cleared, the
			// cached view is taken off its former parent (its first child is removed), added here,
			// given this view's client and resumed.
			if (Fragment_WebView.webViewMap.size() > 0 && Fragment_WebView.webViewMap.get(uniqueId) != null) {
				webViewContainer.removeAllViewsInLayout();
				myWebView = Fragment_WebView.webViewMap.get(uniqueId);
				((FrameLayout) myWebView.getParent()).removeViewAt(0);
				webViewContainer.addView(myWebView);
				myWebView.setWebViewClient(webViewClient);
				myWebView.onResume();
				webToolbar.setVisibility(VISIBLE);
			} else {
				if (!str_url.trim().startsWith("http://") && !str_url.trim().startsWith("https://")) {
					str_url = "http://" + str_url;
				}

				// A URL ending in ".pdf" starts the PDF download here, and the MIME probe below
				// still runs and loads the WebView behind the PDF layout.
				if (str_url != null && str_url.endsWith(".pdf")) {
					downloadPDFAndDisplay(str_url);
				} else {
					pdfLayout.setVisibility(GONE);
				}

				// Probes the MIME type off the main thread; onPostExecute runs on the main thread,
				// hides the spinner and loads the WebView.
				new AsyncTask<String, Void, String>() {
					String url;

					@Override
					protected void onPreExecute() {
						showLocalLoading();
					}

					@Override
					protected String doInBackground(String... params) {
						url = params[0];
						return getMimeType(url);
					}

					@Override
					protected void onPostExecute(String mime) {
						super.onPostExecute(mime);
						hideLocalLoading();
						// A Content-Type containing "pdf" is opened through the Google Docs
						// viewer, with the raw URL appended as its url parameter.
						if (mime != null && mime.contains("pdf")) {
							loadUrl(myWebView,"https://docs.google.com/viewer?url=" + url);
							shouldOpenExternalBrowser = false;
							webToolbar.setVisibility(VISIBLE);
						} else {
							loadUrl(myWebView, url.trim());
							shouldOpenExternalBrowser = false;
							webToolbar.setVisibility(VISIBLE);
						}
						// The toolbar is set up again after the load is issued so the button
						// alphas follow the new history.
						if (navigationType >= 0) {
							initToolBar();
						}
					}
				}.execute(str_url.trim());

				// The WebView is stored at once, before the async load finishes, so a later view
				// with the same key reuses it.
				if (htmlTab.getIs_cache().equalsIgnoreCase("yes")) {
					Fragment_WebView.webViewMap.put(uniqueId, myWebView);
				}
			}
		} else {
			String data;
			// HTML containing "iframe" in any case differs only in the second argument passed to
			// Functions.getHtmlData.
			if (htmlTab.getHtml().toLowerCase().contains("iframe")) {
				data = Functions.getHtmlData(htmlTab.getHtml(), true, false, "-1");
			} else {
				data = Functions.getHtmlData(htmlTab.getHtml(), false, false, "-1");
			}
			// With a null base URL, the loaded HTML has no origin from which to resolve relative
			// links.
			myWebView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
			webToolbar.setVisibility(GONE);
			shouldOpenExternalBrowser = true;
		}
		// Every ordinal is >= 0, so this runs for every tab; on the URL path it runs once here and
		// once more in onPostExecute.
		if (navigationType >= 0) {
			initToolBar();
		}
	}



	/**
	 * Uses the desktop agent for fb-scheme URIs whose host contains "profile", or for any host
	 * containing "facebook.com", and Utils.USER_AGENT otherwise. A null or empty URL leaves the
	 * agent as it was, and the agent is set before loadData issues the load.
	 */
	private void setupWebviewAgent(String str_url) {
		try {
			if (str_url != null && !str_url.isEmpty() && myWebView != null) {
				Uri uri = Uri.parse(str_url);
				String scheme = uri.getScheme();
				String host = uri.getHost();
				boolean isFBProfile = scheme != null
						&& "fb".equalsIgnoreCase(scheme)
						&& host != null
						&& host.contains("profile");
				boolean isFB =  host != null && host.contains("facebook.com");

				if (isFBProfile || isFB) {
					myWebView.getSettings().setUserAgentString(Utils.USER_AGENT_DESKTOP);
				} else {
					myWebView.getSettings().setUserAgentString(Utils.USER_AGENT);
				}
			}
		} catch (Exception e) {
			Print.log(e);
		}
	}

	/**
	 * Shows the spinner and the PDF layout, keeping PDFView invisible until loadComplete. The
	 * download task starts after 1000 ms, and new Handler() binds to the caller's looper, so this
	 * needs a thread with a Looper.
	 */
	private void downloadPDFAndDisplay(final String pdfurl) {
		try {
			showLocalLoading();
			pdfLayout.setVisibility(VISIBLE);
			pdfView.setVisibility(INVISIBLE);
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


	private void showLocalLoading() {
		try {
			progressBar.setVisibility(VISIBLE);
		} catch (Exception e) {
			Print.printMessage(e);
		}
	}

	private void hideLocalLoading() {
		try {
			progressBar.setVisibility(GONE);
		} catch (Exception e) {
			Print.printMessage(e);
		}
	}

	private void setNavigationType(String str_navigation_type) {
		// Each value maps to its enum's ordinal, which initToolBar compares with. An unknown
		// string leaves the previous value in place, and a null string throws.
		if (str_navigation_type.toLowerCase().equalsIgnoreCase(Constants.NavigationType.NONE.toString().toLowerCase()))
			navigationType = Constants.NavigationType.NONE.ordinal();
		else if (str_navigation_type.toLowerCase().equalsIgnoreCase(Constants.NavigationType.COMPLETE.toString().toLowerCase()))
			navigationType = Constants.NavigationType.COMPLETE.ordinal();
		else if (str_navigation_type.toLowerCase().equalsIgnoreCase(Constants.NavigationType.REFRESH.toString().toLowerCase()))
			navigationType = Constants.NavigationType.REFRESH.ordinal();
		else if (str_navigation_type.toLowerCase().equalsIgnoreCase(Constants.NavigationType.FULL_SCREEN.toString().toLowerCase()))
			navigationType = Constants.NavigationType.FULL_SCREEN.ordinal();
		else if (str_navigation_type.toLowerCase().equalsIgnoreCase(Constants.NavigationType.INAPP_DEFAULT.toString().toLowerCase()))
			navigationType = Constants.NavigationType.INAPP_DEFAULT.ordinal();
	}

	/**
	 * The load is issued first and still proceeds when the device is offline; the offline check
	 * only adds a toast through MainActivity.instance.
	 */
	private void loadUrl(WebView webView ,String url){
		try {

			webView.loadUrl(url);
			if(getContext() != null && !Constants.isOnline(getContext()))
				MainActivity.instance.showToast(getContext().getResources().getString(R.string.no_internet));

			Print.printMessage(TAG,"Method loadUrl()" + url);
		}catch (Exception ex){
			Print.printMessage(ex);
		}

	}

	/**
	 * Sets the back and forward alphas from the history, shows stop at full and rebinds the
	 * listeners. REFRESH dims back, forward and stop but still leaves their listeners attached,
	 * and NONE hides the toolbar after coloring it.
	 */
	private void initToolBar() {
		setBackward();
		setForward();
		setRefresh();
		setStop(true);
		setToolBarClickListener();
		if (navigationType == Constants.NavigationType.FULL_SCREEN.ordinal()) {
		}
		if (navigationType == Constants.NavigationType.REFRESH.ordinal()) {
			webBack.setAlpha(alpha);
			webForward.setAlpha(alpha);
			webStop.setAlpha(alpha);
		}

		webToolbar.setBackgroundColor(Constants.topBar_Color);
		if (navigationType == Constants.NavigationType.NONE.ordinal())
			webToolbar.setVisibility(GONE);
	}

	/**
	 * Back first closes a visible PDF layout, so leaving a PDF returns to the page without moving
	 * in the history.
	 */
	private void setToolBarClickListener() {
		webBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pdfLayout.getVisibility() == VISIBLE) {
					pdfLayout.setVisibility(GONE);
				} else {
					myWebView.goBack();
				}
			}
		});
		webStop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				myWebView.stopLoading();
			}
		});
		webForward.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				myWebView.goForward();
			}
		});
	}

	/**
	 * This changes only the alpha; goForward is bound separately in setToolBarClickListener.
	 */
	private void setForward() {
		if (webForward != null) {
			if (myWebView.canGoForward())
				webForward.setAlpha(alphaVisible);
			else
				webForward.setAlpha(alpha);
		}
	}

	private void setBackward() {
		if (webBack != null) {
			if (myWebView.canGoBack())
				webBack.setAlpha(alphaVisible);
			else
				webBack.setAlpha(alpha);
		}
	}

	private void setRefresh() {
		if (webRefresh != null) {
			webRefresh.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					myWebView.reload();
				}
			});
		}
	}

	/**
	 * true shows stop at full while a page loads, and false dims it once the page has finished.
	 */
	private void setStop(boolean isStop) {
		if (webStop != null) {
			if (isStop) {

				webStop.setAlpha(alphaVisible);
			} else
				webStop.setAlpha(alpha);
		}
	}

	/**
	 * Drives the spinner and the toolbar alphas for each page load, and decides which URLs leave
	 * the WebView.
	 */
	private class MyCustomWebViewClient extends WebViewClient {


		public MyCustomWebViewClient() {
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			showLocalLoading();
			// This reads the global Constants.navigationType, not this view's navigationType
			// field.
			if (Constants.navigationType != Constants.NavigationType.REFRESH
					.ordinal()) {
				setBackward();
				setForward();
			}
			// Stop goes to full at every page start, whatever the mode is.
			setStop(true);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			hideLocalLoading();
			// In REFRESH mode stop is not dimmed here, so after the first page start it stays at
			// full.
			if (Constants.navigationType != Constants.NavigationType.REFRESH
					.ordinal()) {
				setBackward();
				setForward();
				setStop(false);
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Uri uri = Uri.parse(url);
			String host = uri.getHost();

			// The dialer opens through ACTION_DIAL, a missing app only shows a toast, and the
			// reload redraws the current page.
			if (url.startsWith("tel:")) {
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				try {
					getContext().startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Functions.showToast(getContext(), getContext().getString(R.string.no_application_avail));
				}
				view.reload();
				return true;
			} else  if (url.startsWith("mailto:")) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
				if (browserIntent.resolveActivity(getContext().getPackageManager()) != null) {
					getContext().startActivity(browserIntent);
				} else {
					Functions.showToast(getContext(),
							getContext().getString(R.string.no_application_avail));
				}
				view.reload();
				return true;
			}else if (shouldOpenExternalBrowser && !(url.endsWith("#mycivic"))) {
				Functions.openWebURL((Activity)getContext(),url, false);
				return true ;
			} else if (!TextUtils.isEmpty(host)
					&& url.startsWith("fb://")
					&& host.contains("profile")) {
				// fb:// profile links are swallowed
				return true;


			} else if(Functions.appInstalledOrNot(MainActivity.instance,url)) {
				Functions.openApp(MainActivity.instance,url);
				return true;
			}

			// Any URL that no check matched gets the default handling, which lets the WebView load
			// it.
			return super.shouldOverrideUrlLoading(view, url);
		}

		/**
		 * The dialog appears only when the failing URL equals the current page URL; an error for
		 * any other URL is cancelled at once. Every path ends in cancel, and a thrown exception is
		 * only logged.
		 */
		@Override
		public void onReceivedSslError(
				WebView view,
				final SslErrorHandler handler,
				final SslError sslerror) {

			try {
				// The dialog uses the WebView's context if it has one, and this view's context
				// otherwise.
				Context context = null;
				if (view.getContext()
						!= null) {
					context = view.getContext();
				} else if (getContext() != null) {
					context = getContext();
				}
				final String failedUrl = sslerror.getUrl();
				String currentOpenUrl = view.getUrl();
				if (currentOpenUrl != null && currentOpenUrl.equalsIgnoreCase(failedUrl)) {
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle("SSL Certificate Error");
					builder.setMessage("The certificate for this site is not trusted. Do you want to continue anyway?");

					// An untrusted certificate is never accepted: Continue cancels the load as well.
					builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							handler.cancel();
						}
					});

					builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Log.e(TAG, "failing url : " + failedUrl);
							handler.cancel();
						}
					});
					// Not cancelable, so the handler always receives cancel from one of the buttons.
					builder.setCancelable(false);

					builder.show();

				} else {
					handler.cancel();
				}

			} catch (Exception ex) {
				Print.printMessage(TAG, "showWebPageSSLIssue", ex);
			}

		}


	}

	class MyWebChromeClient extends WebChromeClient {
		@Override
		public boolean onCreateWindow(
				WebView view,
				boolean isDialog,
				boolean isUserGesture,
				Message resultMsg) {

			try {
				// The new window's URL is taken from the hit-test extra, meaning the link last
				// touched, and opened with ACTION_VIEW; returning false tells the WebView that no
				// window was created.
				WebView.HitTestResult result = view.getHitTestResult();
				String url = result.getExtra();
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				view.getContext().startActivity(browserIntent);
			} catch (Exception e) {
				Print.log(e);
			}
			return false;
		}

		@Override
		public boolean onShowFileChooser(
				WebView webView, ValueCallback<Uri[]> filePathCallback,
				WebChromeClient.FileChooserParams fileChooserParams) {
			// Any earlier pending callback gets null first, so that request is answered before the
			// shared static slot is replaced.
			if(MainActivity.uploadMessage != null){
				MainActivity.uploadMessage.onReceiveValue(null);
				MainActivity.uploadMessage = null;
			}
			MainActivity.uploadMessage = filePathCallback;

			Intent intent = fileChooserParams.createIntent();
			try {
				// The request code must match the code MainActivity checks in its result handling
				// to deliver uploadMessage.
				MainActivity.instance.startActivityForResult(intent, MainActivity.REQUEST_SELECT_FILE);
			} catch (ActivityNotFoundException e) {
				// The slot is cleared and false is returned, which tells the WebView no chooser
				// opened; the toast uses the context stored by setData.
				MainActivity.uploadMessage = null;
				Toast.makeText(context, getContext().getString(R.string.can_not_open_file_chooser), Toast.LENGTH_LONG).show();
				return false;
			}
			return true;
		}
	}

	/**
	 * Pauses the WebView but keeps it, and loadData resumes a cached one when it is reused.
	 * Nulling the field does not detach the client already set on the WebView.
	 */
	public void onDestroyView() {
		myWebView.onPause();
		webViewClient = null;
		hideLocalLoading();
	}

	/**
	 * A raw AsyncTask that runs downloadPDF on a worker thread and returns no result or progress.
	 */
	private class PDFDownloadTask extends AsyncTask {
		String url;

		public PDFDownloadTask(final String url) {
			this.url = url;
		}

		@Override
		protected Object doInBackground(Object[] params) {
			downloadPDF(url);
			return null;
		}
	}

	/**
	 * This runs on the AsyncTask worker thread; view updates are posted to the main looper in
	 * loadComplete. The connection is disconnected once the PDF loads or fails to load; a failure
	 * closes the PDF layout.
	 */
	private void downloadPDF(String url) {
		try {
			URL pdfUrl = new URL(url);
			HttpURLConnection urlConnection = (HttpURLConnection) pdfUrl.openConnection();
			// The stream is opened on the worker thread and handed to PDFView, which reads it
			// while loading.
			BufferedInputStream stream = new BufferedInputStream(urlConnection.getInputStream());
			pdfView.fromStream(stream)
					.onLoad(new OnLoadCompleteListener() {
						@Override
						public void loadComplete(int nbPages) {
							try {
								new Handler(Looper.getMainLooper()).post(new Runnable() {
									@Override
									public void run() {
										pdfView.setVisibility(VISIBLE);
										// The connection is closed only after the pages have
										// loaded, on the main thread, together with showing the
										// PDF.
										urlConnection.disconnect();
										hideLocalLoading();
									}
								});
							} catch (Exception ex) {
								Print.printMessage(ex);
							}
						}
					})
					.onError(t -> {
						// On an error the connection is closed and closePdfLayout posts the layout
						// change to the main thread.
						urlConnection.disconnect();
						closePdfLayout();
					}).load();

		} catch (Exception e) {
			Print.printMessage(TAG, TAG, e);
			closePdfLayout();
		}
	}

	/** A failed PDF download or load hides the PDF layout and the spinner again, on the main thread. */
	private void closePdfLayout() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				pdfLayout.setVisibility(GONE);
				hideLocalLoading();
			}
		});
	}


}
