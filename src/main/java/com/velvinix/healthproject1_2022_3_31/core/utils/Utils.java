package com.velvinix.healthproject1_2022_3_31.core.utils;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class Utils {

    /**
     * The settings the pages need: JavaScript, since the pages inject scripts into what they load,
     * DOM storage for the sites, and the page fitted to the screen's width.
     */
    public static void setWeb(WebView webView, Context context) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }
}
