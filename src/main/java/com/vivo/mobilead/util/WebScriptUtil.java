/*
 * Builds the JavaScript call that runs the ad's inject script in the page.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;

public class WebScriptUtil {
    /** The ad's inject script, a JavaScript function, called with its args; no script gives an empty one. */
    public static String buildScript(Context context, String script, String args) {
        if (TextUtils.isEmpty(script)) {
            return "";
        }
        // Script function(a){} with args {"k":1} gives (function(a){})({"k":1}); and null args
        // call it with no arguments.
        return "(" + script + ")(" + (args == null ? "" : args) + ");";
    }
}
