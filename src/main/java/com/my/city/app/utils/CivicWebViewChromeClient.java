package com.my.city.app.utils;

import android.webkit.WebChromeClient;

/** The app's chrome client for its web views; screens subclass it for the file chooser. */
public class CivicWebViewChromeClient extends WebChromeClient {
}
