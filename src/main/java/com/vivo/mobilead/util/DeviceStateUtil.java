/*
 * Reads the current orientation from the context's resources; 0 means undefined.
 */
package com.vivo.mobilead.util;

import android.content.Context;

public class DeviceStateUtil {
    /** The screen orientation as the configuration gives it: 1 portrait, 2 landscape. */
    public static int getState(Context context) {
        return context.getResources().getConfiguration().orientation;
    }
}
