package com.my.city.app.ONP;

import com.my.city.app.WebViewFragment;

/**
 * Home of the ONP menu type: the menu item's own page (its URL or HTML data).
 */
public class OnpHome_Fr extends WebViewFragment {
}
