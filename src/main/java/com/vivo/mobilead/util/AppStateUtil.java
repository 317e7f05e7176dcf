/*
 * Turns whether the ad's app is installed into a state number and a button label for the page.
 */
package com.vivo.mobilead.util;

import android.content.Context;

import com.vivo.ad.model.AdData;
import com.vivo.ad.model.NormalAppInfo;

public class AppStateUtil {
    public static final String TEXT_OPEN = "Open";
    public static final String TEXT_DOWNLOAD = "Download";

    /** 1 when the ad's app is installed, else 0. */
    public static int getInstallState(Context context, AdData adData) {
        NormalAppInfo app = adData == null ? null : adData.getNormalAppInfo();
        // A null ad, a missing app part or an empty package all give 0, since isAppInstalled
        // returns false for an empty package.
        return app != null && DeepLinkUtil.isAppInstalled(context, app.getAppPackage()) ? 1 : 0;
    }

    /**
     * The install check runs on each call, so the label becomes Open once the package appears, as
     * the test checks.
     */
    public static String getDownloadButtonText(Context context, AdData adData) {
        return getInstallState(context, adData) == 1 ? TEXT_OPEN : TEXT_DOWNLOAD;
    }
}
