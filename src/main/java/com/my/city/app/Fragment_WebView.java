package com.my.city.app;

import android.webkit.WebView;

import java.util.HashMap;

/**
 * Web views of the HTML tabs kept alive across screens, keyed by tab id and menu id, so that a tab
 * shown again reuses its loaded page; the main screen empties it when it starts.
 */
public class Fragment_WebView {
    public static HashMap<String, WebView> webViewMap = new HashMap<>();
}
