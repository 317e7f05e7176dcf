/*
 * Holds a preload flag that the app sets and the page reads through a JavaScript interface.
 */
package com.vivo.mobilead.unified.base.view.webview;

import android.webkit.JavascriptInterface;

/**
 * Lets the page read whether the view preloads it.
 */
public class PreloadJsBridge {
    private int preloadFlag;

    public void setPreloadFlag(int flag) {
        preloadFlag = flag;
    }

    /**
     * Only this getter is annotated, so the page can read the flag but not change it.
     */
    @JavascriptInterface
    public int getPreloadFlag() {
        return preloadFlag;
    }
}
