/*
 * Passes info and warning messages straight to Android's Log under the given tag.
 */
package com.vivo.mobilead.util;

import android.util.Log;

public class VOpenLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
