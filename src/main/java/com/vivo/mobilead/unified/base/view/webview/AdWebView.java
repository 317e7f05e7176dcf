/*
 * Hosts an ad's H5 page in a WebView and gives the page JavaScript bridges to start the ad's
 * download or app-open flow, check visibility and report events. loadAd stores the ad data and
 * click settings in fields, then setupWebView registers bridges and clients before any page loads.
 * The interact and smartH5 flags choose which bridges and which page are used, so setInteract and
 * setSmartH5 must be called before loadAd. In interact mode a main-thread Handler sends a
 * one-second tick to the WebViewCallback while resumed, and window focus changes update the
 * visible flag that the page reads. destroy removes the bridges, listeners and pending tick
 * callbacks before the WebView itself is torn down.
 */
package com.vivo.mobilead.unified.base.view.webview;

import android.app.Activity;
import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.vivo.ad.model.DeepLinkInfo;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.advv.vaf.virtualview.core.IView;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.ic.webview.HtmlWebChromeClient;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.network.UrlUtil;
import com.vivo.mobilead.nnative.viewcallback.S5View;
import com.vivo.mobilead.util.ClickReportUtil;
import com.vivo.mobilead.util.DeepLinkResult;
import com.vivo.mobilead.util.DeviceStateUtil;
import com.vivo.mobilead.util.DownloadDispatcher;
import com.vivo.mobilead.util.EventReportUtil;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.util.WebScriptUtil;
import com.vivo.mobilead.web.BaseWebViewClient;

import java.util.HashMap;

import stringguard.runtime.internal.codec.impl.StringDecoder;
import stringguard.runtime.internal.codec.impl.TextDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IView and S5View by passing each com-prefixed measure and layout call straight to the
 * WebView's own measure, layout, onMeasure and onLayout, so callers using those interfaces size
 * and place this view directly.
 */
public class AdWebView extends CommonWebView implements IView, S5View {
    /**
     * Registered with the page only in smartH5 mode without interact; setPreloadFlag forwards to
     * it only while smartH5 is on.
     */
    private PreloadJsBridge preloadHelper;
    private Context context;
    private com.vivo.ad.model.AdData adModel;
    private String sourceId;
    /**
     * Result of the latest bridge download click. It is reset to -1 on each click, set from
     * DownloadDispatcher or from performDownload (1, 2 or -1), and read back by
     * reportDownloadEvent.
     */
    private int downloadStatus;
    private int channel;
    private int downloadType;

    private BackUrlInfo backUrlInfo;
    //视频交互H5
    private boolean interact;
    private boolean smartH5;
    /**
     * Mirrors window focus through windowFocusListener. It starts from the view's visibility at
     * construction, and isViewable also requires the view to be VISIBLE.
     */
    private boolean visible;
    /**
     * Bound to the main looper, so refreshTask runs on the UI thread whichever thread built the
     * view. destroy sets it to null, after which pause and resume skip the handler work.
     */
    private Handler handler;

    /**
     * Defaults to 1 and is passed only to DownloadDispatcher.dispatch.
     */
    private int from;

    private String reservedText;
    private String reservedLabel;
    private String reservedTag;
    private WebViewCallback webCallback;

    public AdWebView(Context context) {
        this(context, null);
    }

    public AdWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        preloadHelper = new PreloadJsBridge();
        interact = false;
        smartH5 = true;
        visible = this.getVisibility() == VISIBLE;
        handler = new Handler(Looper.getMainLooper());
        from = 1;
        reservedText = StringDecoder.decode(new byte[]{},
                248);
        reservedLabel = TextDecoder.decode(new byte[]{}, 248);
        reservedTag = TextDecoder.decode(new byte[]{}, 48);

        this.context = context;
    }

    public void setWebCallback(WebViewCallback webCallback) {
        this.webCallback = webCallback;
    }

    /**
     * Shared by onDetachedFromWindow and destroy, so the listener added on attach is removed on
     * either path.
     */
    private void unregisterFocusListener() {
        ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        if (viewTreeObserver != null) {
            viewTreeObserver.removeOnWindowFocusChangeListener(windowFocusListener);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        if (viewTreeObserver != null) {
            viewTreeObserver.addOnWindowFocusChangeListener(windowFocusListener);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterFocusListener();
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setInteract(boolean interact) {
        this.interact = interact;
    }

    /**
     * Only in interact mode. It stops the tick and tells the page it lost focus.
     */
    public void pauseInteraction() {
        if (!interact) {
            return;
        }
        if (handler != null) {
            // A null token clears every pending callback on this handler, not just refreshTask.
            handler.removeCallbacksAndMessages(null);
        }
        notifyWindowFocus(false);
    }

    public void resumeInteraction() {
        // Clearing before posting means repeated resume calls still leave a single tick chain. The
        // first tick fires after 1000 ms.
        if (!interact) {
            return;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(refreshTask, 1000);
        }
        notifyWindowFocus(true);
    }


    /**
     * Calls onTick and then reposts itself every 1000 ms until pause or destroy clears the
     * handler. The null check stops reposting once destroy has set the handler to null.
     */
    private com.vivo.mobilead.util.thread.SafeRunnable refreshTask = new com.vivo.mobilead.util.thread.SafeRunnable() {
        @Override
        public void safelyRun() {
            if (webCallback != null) {
                webCallback.onTick();
            }
            if (handler != null) {
                handler.postDelayed(refreshTask, 1000);
            }
        }
    };
    /**
     * Registered through ActionHelper on each streamDownloadApp call. Events are handled only when
     * the view's context is an Activity; otherwise they are dropped.
     */
    private com.vivo.mobilead.util.action.ActionListener actionListener = new com.vivo.mobilead.util.action.ActionListener() {
        @Override
        public void onAction(com.vivo.mobilead.util.action.ActionEvent actionEvent) {
            Context context = getContext();
            if (context instanceof Activity) {
                com.vivo.mobilead.util.action.ActionHelper.handleAction(actionEvent, adModel, (Activity) context);
            }
        }
    };

    /**
     * Exposed to the page only in smartH5 mode without interact. sceneType and webView are given
     * to ClickGuard.canClick, which can reject each download call before any state changes.
     */
    public final class JsBridge {

        private CommonWebView webView;
        private int sceneType;

        public JsBridge(CommonWebView webView, int sceneType) {
            this.webView = webView;
            this.sceneType = sceneType;
        }

        @JavascriptInterface
        public String getDownloadBtnStr() {
            try {
                return com.vivo.mobilead.util.AppStateUtil.getDownloadButtonText(context, adModel);
            } catch (Exception e) {
                VOpenLog.w(StringDecoder.decode(new byte[]{},
                        3), TextDecoder.decode(new byte[]{}, 249) + e.getMessage());
            }
            return "";
        }

        @JavascriptInterface
        public void streamDownloadApp() {
            if (!ClickGuard.canClick(sceneType, webView)) {
                return;
            }
            com.vivo.mobilead.util.action.ActionHelper.register(adModel, actionListener);
            downloadStatus = -1;
            boolean isOpenLandingPage = com.vivo.mobilead.util.AdLinkUtil.isOpenLink(adModel);
            com.vivo.mobilead.model.AdClickParams adParamsBuild =
                    new com.vivo.mobilead.model.AdClickParams().setSourceId(sourceId).setChannel(channel)
                            .setDownloadType(downloadType).setView(AdWebView.this);
            // A direct-download ad skips the open-link flag and goes through DownloadDispatcher;
            // every other ad goes through performDownload.
            if (DownloadDispatcher.isDirectDownload(adModel)) {
                downloadStatus = DownloadDispatcher.dispatch(context, adModel, from, adParamsBuild);
            } else {
                adParamsBuild.setOpenLink(isOpenLandingPage);
                downloadStatus = performDownload(adParamsBuild);
            }

            // Position -1 marks an H5 click that has no on-screen position. The report is sent
            // after downloadStatus holds this click's result.
            adParamsBuild.setClickResult(downloadStatus).setPosition(-1).setTriggerType(2)
                    .setClickSource(com.vivo.mobilead.model.ReportConstants.ClickSource.H5);
            reportDownloadEvent(adParamsBuild, StringDecoder.decode(new byte[]{}, 128));
        }


        @JavascriptInterface
        public void streamDownloadApp(int triggerType, boolean isManual) {
            if (!ClickGuard.canClick(sceneType, webView)) {
                return;
            }
            com.vivo.mobilead.util.action.ActionHelper.register(adModel, actionListener);
            downloadStatus = -1;
            com.vivo.mobilead.model.AdClickParams adParamsBuild =
                    new com.vivo.mobilead.model.AdClickParams().setSourceId(sourceId).setChannel(channel)
                            .setDownloadType(downloadType).setView(AdWebView.this);
            if (DownloadDispatcher.isDirectDownload(adModel)) {
                downloadStatus = DownloadDispatcher.dispatch(context, adModel, from, adParamsBuild);
            } else {
                adParamsBuild.setOpenLink(isManual);
                downloadStatus = performDownload(adParamsBuild);
            }

            adParamsBuild.setClickResult(downloadStatus)
                    .setClickSource(com.vivo.mobilead.model.ReportConstants.ClickSource.H5)
                    .setPosition(-1).setTriggerType(triggerType);
            reportDownloadEvent(adParamsBuild, TextDecoder.decode(new byte[]{}, 154));
        }
    }

    /**
     * Exposed to the page only in interact mode.
     */
    private com.vivo.mobilead.unified.base.view.jsbridge.InteractJsBridge jsApi =
            new com.vivo.mobilead.unified.base.view.jsbridge.InteractJsBridge() {
                @JavascriptInterface
                public void downloadApp() {
                    // The click is marked as not real. Its result and open-link flag go to
                    // webCallback instead of the report path that JsBridge uses. adModel must be
                    // loaded first, because getAdId is called on it.
                    boolean isOpenLink = com.vivo.mobilead.util.AdLinkUtil.isOpenLink(adModel);
                    com.vivo.mobilead.model.AdClickParams adParamsBuild =
                            new com.vivo.mobilead.model.AdClickParams().setRealClick(false).setSourceId(sourceId)
                                    .setAdId(adModel.getAdId()).setBackUrlInfo(backUrlInfo)
                                    .setDownloadType(downloadType).setChannel(channel).setView(AdWebView.this);
                    int result = DownloadDispatcher.dispatchInteract(AdWebView.this.getContext(), adModel, adParamsBuild);
                    if (webCallback != null) {
                        webCallback.onDownloadClick(result, isOpenLink,
                                com.vivo.mobilead.model.ReportConstants.ClickSource.H5);
                    }
                }

                @JavascriptInterface
                public Boolean isViewable() {
                    return AdWebView.this.getVisibility() == VISIBLE && visible;
                }


                @JavascriptInterface
                public void reportAdEvent(String methodName, String msg) {
                    ReportUtil.reportJsEvent(
                            adModel,
                            methodName,
                            msg
                    );
                }
            };

    private ViewTreeObserver.OnWindowFocusChangeListener windowFocusListener =
            new ViewTreeObserver.OnWindowFocusChangeListener() {
                @Override
                public void onWindowFocusChanged(boolean hasFocus) {
                    visible = hasFocus;
                }
            };

    public void setSmartH5(boolean smartH5) {
        this.smartH5 = smartH5;
    }

    /**
     * Fields are set before setupWebView because the bridges and clients it creates read them
     * later.
     */
    public void loadAd(com.vivo.ad.model.AdData adModel, String sourceId, BackUrlInfo backUrlInfo,
                       int downloadType, int channel) {
        this.adModel = adModel;
        this.backUrlInfo = backUrlInfo;
        this.sourceId = sourceId;
        this.channel = channel;
        this.downloadType = downloadType;
        setupWebView(getContext(), adModel);
        // Interact path: it returns without loading anything if the ad has no interact URL.
        // Otherwise it loads the URL, then pauseInteraction sends focus false and setMute(false)
        // unmutes. No tick runs until resumeInteraction.
        if (interact) {
            if (adModel.getInteractInfo() == null || TextUtils.isEmpty(adModel.getInteractInfo().getUrl())) {
                return;
            }
            String interactUrl = adModel.getInteractInfo().getUrl();
            loadUrl(interactUrl);
            pauseInteraction();
            setMute(false);
            return;
        }
        // SmartH5 path: one extra query parameter is added, and which key/value pair is used
        // depends on whether DeviceStateUtil.getState is 1. If both flags are false, loadAd only
        // configures the WebView.
        if (smartH5) {
            String url = adModel.getSmartH5Url();
            if (!TextUtils.isEmpty(url)) {
                HashMap<String, String> params = new HashMap<String, String>();
                if (DeviceStateUtil.getState(context) == 1) {
                    params.put(StringDecoder.decode(new byte[]{},
                            141), TextDecoder.decode(new byte[]{}, 54));
                } else {
                    params.put(TextDecoder.decode(new byte[]{},
                            80), StringDecoder.decode(new byte[]{},
                            93));
                }
                url = UrlUtil.appendParams(url, params);
            }

            // An empty smart URL leaves nothing loaded. Otherwise the preload flag is set to 1 and
            // the preload page is requested just before the real URL.
            if (!TextUtils.isEmpty(url)) {
                setPreloadFlag(1);
                loadPreloadPage();
                loadUrl(url);
            }
        }
    }

    /**
     * No-op unless smartH5 is on.
     */
    public void setPreloadFlag(int flag) {
        if (smartH5) {
            preloadHelper.setPreloadFlag(flag);
        }
    }

    public void loadPreloadPage() {
        if (smartH5) {
            loadUrl(StringDecoder.decode(new byte[]{}, 1));
        }
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
    }

    private void setupWebView(Context context, com.vivo.ad.model.AdData adModel) {
        // Only on API levels 11 to 18 are these three named interfaces removed before this view
        // adds its own.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            removeJavascriptInterface(TextDecoder.decode(new byte[]{},
                    101));
            removeJavascriptInterface(TextDecoder.decode(new byte[]{}, 215));
            removeJavascriptInterface(StringDecoder.decode(new byte[]{}, 181));
        }
        // Falls back to scene type 1 when the ad or its config is missing.
        int sceneType = 1;
        if (adModel != null && adModel.getAdConfig() != null) {
            sceneType = adModel.getAdConfig().getSceneType();
        }
        // At most one branch registers bridges: jsApi for interact, or JsBridge plus preloadHelper
        // for smartH5. With both flags false, no bridge is added.
        if (interact) {
            addJavascriptInterface(jsApi, StringDecoder.decode(new byte[]{}, 217));
        } else {
            if (smartH5) {
                addJavascriptInterface(new JsBridge(this, sceneType),
                        TextDecoder.decode(new byte[]{}, 65));
                addJavascriptInterface(preloadHelper, TextDecoder.decode(new byte[]{}, 36));
            }
        }

        setWebChromeClient(new HtmlWebChromeClient(context));
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimeType, long contentLength) {
                // The last argument is 1 when isClick() is false and 0 when it is true.
                ReportUtil.reportDownloadStart(adModel, sourceId, !isClick() ? 1 : 0);
            }
        });
        setWebViewClient(new BaseWebViewClient(context, this, this, false,
                false, adModel) {

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                // Only smartH5 is checked, so an interact page loaded while smartH5 keeps its
                // default of true also gets the script. The script's return value is ignored.
                if (smartH5 && adModel != null && adModel.getAdConfig() != null) {
                    String script = WebScriptUtil.buildScript(context, adModel.getAdConfig().getInjectScript(),
                            adModel.getAdConfig().getInjectScriptArgs());
                    view.evaluateJavascript(script, null);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (webCallback != null) {
                    webCallback.onPageFinished(url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (webCallback != null) {
                    webCallback.onLoadError();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Runs the base handling first, then reports a load error to the callback just as
                // onReceivedError does.
                super.onReceivedSslError(view, handler, error);
                if (webCallback != null) {
                    webCallback.onLoadError();
                }
            }
        });
    }

    // 1：通过 deeplink 或已安装应用打开成功，2：走兜底逻辑，其余返回 -1
    private int performDownload(com.vivo.mobilead.model.AdClickParams adParamsBuild) {
        // Requires adModel to be loaded, because it is dereferenced right away.
        NormalAppInfo appInfo = adModel.getNormalAppInfo();
        DeepLinkInfo deepLinkInfo = adModel.getDeepLinkInfo();
        String adId = adModel.getAdId();
        adParamsBuild.setSourceId(this.sourceId).setDownloadType(this.downloadType);
        // Deep link takes priority over the app info. For example, status 1 with a failed open
        // runs the fallback, reports the error code and returns 2.
        if (deepLinkInfo != null && 1 == deepLinkInfo.getStatus()) {

            DeepLinkResult deepLinkResult =
                    com.vivo.mobilead.util.DeepLinkUtil.openDeepLink(context, adModel, backUrlInfo, downloadType);
            if (deepLinkResult.success) {
                ReportUtil.reportDeepLinkResult(adModel, 0, 0, "",
                        sourceId, -1, -1, adId);
                return 1;
            } else {
                com.vivo.mobilead.util.DeepLinkUtil.openFallback(getContext(), adModel, adParamsBuild);
                ReportUtil.reportDeepLinkResult(adModel, 1, deepLinkResult.errorCode, deepLinkResult.errorMessage,
                        sourceId, -1, -1, adId);
                return 2;
            }

        } else if (appInfo != null) {
            // Without an active deep link, an installed package is launched and returns 1, and a
            // missing package runs the fallback and returns 2. With neither deep link nor app
            // info, nothing runs and the result is -1.
            if (com.vivo.mobilead.util.DeepLinkUtil.isAppInstalled(getContext(), appInfo.getAppPackage())) {
                EventReportUtil.report(adModel, StringDecoder.decode(new byte[]{}, 253), String.valueOf(downloadType));
                com.vivo.mobilead.util.DeepLinkUtil.launchApp(getContext(), appInfo.getAppPackage(), adModel, sourceId, String.valueOf(channel), String.valueOf(downloadType));
                return 1;
            } else {
                com.vivo.mobilead.util.DeepLinkUtil.openFallback(getContext(), adModel, adParamsBuild);
                return 2;
            }
        }
        return -1;
    }

    private void reportDownloadEvent(com.vivo.mobilead.model.AdClickParams adParamsBuild, String event) {
        // Both reports are skipped when no ad is loaded.
        if (this.adModel == null) {
            return;
        }
        // Every coordinate is -999 because a bridge click has no touch point.
        ClickReportUtil.reportClick(adModel, com.vivo.mobilead.model.ReportConstants.ClickArea.H5, -999, -999, -999, -999,
                -999, -999, -999, -999,
                sourceId, adParamsBuild.extraInfo);
        // This overwrites the params with placeholder coordinates and this click's status. It also
        // forces the download type to 1, replacing the value set when the params were built.
        adParamsBuild.setDownX(-999).setDownY(-999).setUpX(-999).setUpY(-999).setClickResult(downloadStatus)
                .setSourceId(sourceId).setAdId(adModel.getAdId()).setDownloadType(1);

        ReportUtil.reportClick(adModel, com.vivo.mobilead.util.AppStateUtil.getInstallState(context, adModel), adParamsBuild,
                String.valueOf(com.vivo.mobilead.config.ClickSceneConfig.Scene.DEFAULT), false, event);
    }

    @Override
    public void comLayout(int l, int t, int r, int b) {
        layout(l, t, r, b);
    }

    @Override
    public void destroy() {
        removeJavascriptInterface(TextDecoder.decode(new byte[]{},
                246));
        removeJavascriptInterface(TextDecoder.decode(new byte[]{}, 232));
        removeJavascriptInterface(TextDecoder.decode(new byte[]{}, 117));
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        removeAllViews();
        unregisterFocusListener();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            // Setting the handler to null stops refreshTask from rescheduling and makes later
            // pause and resume calls skip the handler.
            handler = null;
        }
        super.destroy();
    }

    @Override
    public int getComMeasuredHeight() {
        return getMeasuredHeight();
    }

    @Override
    public int getComMeasuredWidth() {
        return getMeasuredWidth();
    }

    /**
     * Only in interact mode. It builds a two-field JSON message whose second field carries the
     * mute flag, and sends it to the page through loadUrl between a fixed prefix and suffix.
     */
    public void setMute(boolean mute) {
        if (!interact) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put(TextDecoder.decode(new byte[]{}, 179),
                    StringDecoder.decode(new byte[]{}, 71));
            json.put(StringDecoder.decode(new byte[]{}, 118), mute);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String result = json.toString();

        loadUrl(StringDecoder.decode(new byte[]{}, 240) + result + TextDecoder.decode(new byte[]{}, 127));

    }

    /**
     * Same pattern as setMute, but the second field carries the focus flag. pauseInteraction and
     * resumeInteraction call it after adjusting the tick.
     */
    public void notifyWindowFocus(boolean focused) {
        if (!interact) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put(TextDecoder.decode(new byte[]{}, 94),
                    StringDecoder.decode(new byte[]{}, 106));
            json.put(TextDecoder.decode(new byte[]{}, 136), focused);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String result = json.toString();

        loadUrl(StringDecoder.decode(new byte[]{}, 98) + result + TextDecoder.decode(new byte[]{}, 220));

    }

    @Override
    public void measureComponent(int widthMeasureSpec, int heightMeasureSpec) {
        measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onComLayout(boolean changed, int l, int t, int r, int b) {
        onLayout(changed, l, t, r, b);
    }

    @Override
    public void onComMeasure(int specWidth, int specHeight) {
        onMeasure(specWidth, specHeight);
    }
}
