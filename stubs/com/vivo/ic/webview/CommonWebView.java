// Stand-in for the web view library's CommonWebView, which no registry serves: a WebView that knows whether the
// user has touched it.
package com.vivo.ic.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class CommonWebView extends WebView {
    private boolean click;

    public CommonWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        click = true;
        return super.onTouchEvent(event);
    }

    public boolean isClick() {
        return click;
    }
}
