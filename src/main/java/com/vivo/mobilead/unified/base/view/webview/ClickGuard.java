/*
 * Decides from the scene type and the web view's touch flag alone, and keeps no state of its own.
 */
package com.vivo.mobilead.unified.base.view.webview;

import com.vivo.ic.webview.CommonWebView;

/**
 * Whether a click that the page reports counts: always for the default scene type 1, otherwise only once the user
 * has touched the view.
 */
public class ClickGuard {
    public static boolean canClick(int sceneType, CommonWebView webView) {
        // Scene 1 short-circuits, so the web view is not asked then.
        return sceneType == 1 || webView.isClick();
    }
}
