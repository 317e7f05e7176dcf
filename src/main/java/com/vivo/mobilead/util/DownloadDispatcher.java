/*
 * Routes an ad click to the ad's app. It tries a deep link when the ad enables one, then launches
 * the app if installed, else enqueues a DownloadManager download. A package-added receiver watches
 * that download's install. When the watched package arrives, the receiver removes itself and calls
 * ActionHelper.onInstalled, which notifies the listeners registered for ads of that package.
 */
package com.vivo.mobilead.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.AdData;
import com.vivo.ad.model.DeepLinkInfo;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.mobilead.model.AdClickParams;
import com.vivo.mobilead.util.action.ActionHelper;

/**
 * Gets an ad's app to the user: opens it when installed (1), else starts its download (2); -1 when there is
 * nothing to download.
 */
public class DownloadDispatcher {
    /**
     * A null app part gives false; the ad itself must not be null.
     */
    public static boolean isDirectDownload(AdData adData) {
        NormalAppInfo app = adData.getNormalAppInfo();
        return app != null && app.isDirectDownload();
    }

    public static int dispatch(Context context, AdData adData, int from, AdClickParams params) {
        return download(context, adData);
    }

    /** The ad's deep link first (1 when it opens), else as {@link #dispatch}. */
    public static int dispatchInteract(Context context, AdData adData, AdClickParams params) {
        DeepLinkInfo deepLink = adData.getDeepLinkInfo();
        // The status must be exactly 1. With any other status, or a failed start, the click falls
        // through to launching or downloading the app.
        if (deepLink != null && deepLink.getStatus() == 1
                && DeepLinkUtil.openDeepLink(context, adData, params.backUrlInfo, params.downloadType).success) {
            return 1;
        }
        return download(context, adData);
    }

    /**
     * Package-private, so DeepLinkUtil.openFallback can reach it directly.
     */
    static int download(Context context, AdData adData) {
        NormalAppInfo app = adData.getNormalAppInfo();
        if (app == null) {
            return -1;
        }
        final String appPackage = app.getAppPackage();
        // An installed app is launched rather than downloaded again, even when a download URL is
        // set.
        if (DeepLinkUtil.isAppInstalled(context, appPackage)) {
            DeepLinkUtil.launchApp(context, appPackage, adData, null, null, null);
            return 1;
        }
        if (TextUtils.isEmpty(app.getDownloadUrl())) {
            return -1;
        }
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(new DownloadManager.Request(Uri.parse(app.getDownloadUrl())));
        // The package scheme is required, because ACTION_PACKAGE_ADDED broadcasts carry
        // package:<name> data. A filter with no scheme matches only intents without data.
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        // Registered on the application context so the receiver outlives the calling screen. Each
        // download started registers its own receiver.
        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // getSchemeSpecificPart of package:com.new is com.new. Installs of other packages
                // are ignored, and the receiver stays registered.
                if (intent.getData() != null && appPackage.equals(intent.getData().getSchemeSpecificPart())) {
                    // Unregisters before notifying, so a later broadcast for the same package does
                    // not notify again.
                    context.unregisterReceiver(this);
                    ActionHelper.onInstalled(appPackage);
                }
            }
        }, filter);
        return 2;
    }
}
