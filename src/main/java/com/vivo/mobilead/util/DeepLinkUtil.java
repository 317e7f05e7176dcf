/*
 * Opens an ad's deep link, landing link or app from any Context, and checks whether a package is
 * installed. Every launch goes through startActivity, which adds FLAG_ACTIVITY_NEW_TASK.
 * openDeepLink reports a failed start in a DeepLinkResult instead of throwing, which lets
 * DownloadDispatcher fall back to the download path.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.AdData;
import com.vivo.mobilead.model.AdClickParams;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.network.UrlUtil;

import java.util.HashMap;

public class DeepLinkUtil {
    public static final int ERROR_START_FAILED = 1;

    /**
     * The caller must make sure getDeepLinkInfo is non-null, as dispatchInteract checks before
     * calling.
     */
    public static DeepLinkResult openDeepLink(Context context, AdData adData, BackUrlInfo backUrlInfo, int downloadType) {
        DeepLinkResult result = new DeepLinkResult();
        String url = adData.getDeepLinkInfo().getUrl();
        if (backUrlInfo != null && !TextUtils.isEmpty(backUrlInfo.getBackUrl())) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("backUrl", backUrlInfo.getBackUrl());
            url = UrlUtil.appendParams(url, params);
        }
        // Any exception from starting the activity, such as when no app handles the link, sets
        // errorCode 1 and keeps the exception's message, and success stays false.
        try {
            startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            result.success = true;
        } catch (Exception e) {
            result.errorCode = ERROR_START_FAILED;
            result.errorMessage = e.getMessage();
        }
        return result;
    }

    /**
     * A null or empty package gives false without asking the PackageManager. A package it does not
     * know throws NameNotFoundException, which is read as not installed.
     */
    public static boolean isAppInstalled(Context context, String appPackage) {
        if (TextUtils.isEmpty(appPackage)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(appPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void launchApp(Context context, String appPackage, AdData adData, String sourceId, String channel,
                                 String downloadType) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(appPackage);
        // A package without a launch intent is skipped silently.
        if (intent != null) {
            startActivity(context, intent);
        }
    }

    /** Opens the ad's landing link when the click asks for it and the ad has one, else hands on the ad's app. */
    public static void openFallback(Context context, AdData adData, AdClickParams params) {
        // The landing link opens only when both the click asks for it and the ad has one.
        // Otherwise DownloadDispatcher.download may launch the app, enqueue its download or do
        // nothing.
        if (params.openLink && AdLinkUtil.isOpenLink(adData)) {
            startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(adData.getLinkUrl())));
        } else {
            DownloadDispatcher.download(context, adData);
        }
    }

    private static void startActivity(Context context, Intent intent) {
        // Needed because context may be an application context. Android refuses to start an
        // activity from outside an Activity without a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
