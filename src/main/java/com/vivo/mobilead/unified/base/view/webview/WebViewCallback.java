/*
 * Each method is one event the host hears: a timer tick, a page click with its result, a finished
 * load or a load error.
 */
package com.vivo.mobilead.unified.base.view.webview;

/**
 * The host's side of an {@link AdWebView}: what the view and its page tell it.
 */
public interface WebViewCallback {
    void onTick();

    void onDownloadClick(int result, boolean isOpenLink, int clickSource);

    void onPageFinished(String url);

    void onLoadError();
}
