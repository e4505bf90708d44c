/*
 * A WebView for hybrid pages that works with BridgeWebViewClient: it enables JavaScript, turns off
 * file access, appends an app identifier to the user agent and installs that client. Native code
 * calls the page through invokeJsMethod, which stores a BridgeCallback under a generated id and
 * evaluates a receive script. The client finds that callback again when the page replies with a
 * callback command. Package-private fields also record bridge readiness and events the page
 * registered, and lifecycle callbacks send pageshow and pagehide.
 */
package com.cyvonex.libs.hyper.webview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import cn.com.cyvonex.libs.hybooster.webview.HyBoosterWebView;

import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.cyvonex.libs.hyper.DebugUtil;
import com.cyvonex.libs.hyper.HyperContainer;
import com.cyvonex.libs.hyper.HyperEngine;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import text.escape.FinishListener;
import text.escape.LoadingListener;

public class HyperWebView extends HyBoosterWebView implements HyperContainer {
    private static final String TAG = "HyperWebView";

    private LoadingListener loadingListener;
    private FinishListener finishListener;
    private UrlInterceptor interceptor;
    /**
     * The client last passed to setWebViewClient; MessageReceiver replays queued commands through
     * it.
     */
    WebViewClient mCacheClient;
    /**
     * Set by the bridge-ready command.
     */
    boolean isJsBridgeLoaded = false;
    /**
     * Event names the page registered through the event-registration command.
     */
    Set<String> jsMethods = new HashSet<>();
    /**
     * Keyed by the callbackId from invokeJsMethod and read by BridgeWebViewClient when the page
     * replies.
     */
    Map<String, BridgeCallback> callbacks = new HashMap<>();

    public HyperWebView(Context context) {
        super(context);
        configureWebView();
    }

    public HyperWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureWebView();
    }

    public HyperWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configureWebView();
    }

    /**
     * Skipped in the layout editor. When HyperEngine.appName is null, a fallback is built; with
     * Android release 13 it is " vkhybrid/1.0 null/null android/13", appended directly to the
     * default user agent.
     */
    public final void configureWebView() {
        if (isInEditMode()) {
            return;
        }
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        String appName = HyperEngine.appName;
        if (appName == null) {
            appName = "";
            appName += " vkhybrid/1.0";
            appName += " null";
            appName += "/";
            appName += "null";
            appName += " android";
            appName += '/';
            appName += Build.VERSION.RELEASE;
        }
        webSettings.setUserAgentString(webSettings.getUserAgentString() + appName);

        setWebViewClient(new BridgeWebViewClient());
    }

    @Override
    public FinishListener getFinishListener() {
        return null;
    }

    public void setFinishListener(FinishListener finishListener) {
    }

    @Override
    public LoadingListener getLoadingListener() {
        return null;
    }

    public void setLoadingListener(LoadingListener listener) {
    }

    public UrlInterceptor getUrlInterceptor() {
        return null;
    }

    public void setUrlInterceptor(UrlInterceptor interceptor) {

    }

    public void load(final String url) {
        JSHookAop.loadUrl(this, url);
        loadUrl(url);
    }

    public void loadWithInterceptor(String url) {
        UrlInterceptor interceptor = getAvailableInterceptor();
        JSHookAop.loadUrl(this, url);
        loadUrl(url);
    }

    public UrlInterceptor getAvailableInterceptor() {
        String uaString = HyperEngine.appName;
        return null;
    }

    /**
     * Runs only while this view observes a Lifecycle. It sends module event and method pageshow,
     * with no data and no callback.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onActivityResume() {
        invokeJsMethod("event", "pageshow", null, null);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onActivityPause() {
        invokeJsMethod("event", "pagehide", null, null);
    }

    public boolean invokeJsMethod(String method, JSONObject data, BridgeCallback callback) {
        return invokeJsMethod(null, method, data, callback);
    }

    /**
     * The id is the method plus the current milliseconds, for example pageshow and 1234 give
     * pageshow1234. Two calls to one method in the same millisecond therefore share an id, and the
     * later callback replaces the earlier one. A null callback is stored too. In org.json, putting
     * null removes the key, so a null module or data leaves that field out.
     */
    public boolean invokeJsMethod(String module, String method, JSONObject data, BridgeCallback callback) {
        String callbackId = method + System.currentTimeMillis();
        this.callbacks.put(callbackId, callback);
        JSONObject object = new JSONObject();

        try {
            object.put("method", method);
            object.put("module", module);
            object.put("data", data);
            object.put("callbackId", callbackId);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        String script = HyperBridgeUtils.buildReceiveScript(object);
        DebugUtil.trackInvokeJs(script, getUrl(), module, method, callbackId);
        evaluateJavascript(script, null);
        return true;
    }

    /**
     * The script's return value goes to a new MessageReceiver.
     */
    public void invokeFetchMessage() {
        evaluateJavascript("javascript:VKAppBridge.fetchMessageQueue()", new MessageReceiver(this));
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean resourceInterceptAdjust(WebView view, WebResourceRequest request) {
        if (null != request) {
            //只拦截 get
            if (!"GET".equals(request.getMethod())) {
                return false;
            }
            String uaString = HyperEngine.appName;
        }
        return false;
    }

    public boolean isJsBridgeLoaded() {
        return isJsBridgeLoaded;
    }

    /**
     * Every client set here, including the one from configureWebView, is also kept in
     * mCacheClient.
     */
    @Override
    public void setWebViewClient(WebViewClient client) {
        super.setWebViewClient(client);
        mCacheClient = client;
    }
}
