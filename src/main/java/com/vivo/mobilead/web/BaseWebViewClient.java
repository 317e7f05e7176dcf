/*
 * The constructor keeps none of its arguments, so a subclass that needs the context, the views,
 * the flags or the ad must store them itself. Callbacks that are not overridden act as
 * WebViewClient's defaults.
 */
package com.vivo.mobilead.web;

import android.content.Context;
import android.webkit.WebViewClient;

import com.vivo.ad.model.AdData;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.nnative.viewcallback.S5View;

/**
 * The web view client of an ad's page: the view that shows it handles the page's events in its own subclass.
 */
public class BaseWebViewClient extends WebViewClient {
    public BaseWebViewClient(Context context, CommonWebView webView, S5View s5View, boolean autoOpen,
                             boolean fromNative, AdData adData) {
    }
}
