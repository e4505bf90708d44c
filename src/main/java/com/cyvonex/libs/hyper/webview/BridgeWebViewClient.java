/*
 * Routes a WebView's navigations and resource loads. URLs with the vkappbridge scheme are treated
 * as bridge commands and never navigate; all other URLs go to the parent client. A command is
 * either built in (bridge ready, callback, event registration, message fetch), which updates state
 * on the HyperWebView, or a module call. For a module call, the host names a HyperModule cached in
 * HyperBridgeUtils.registry, and the path names a @JSMethod method that is invoked by reflection
 * with a ResponseCallback. MessageReceiver feeds queued commands back through invokeCommand. From
 * Lollipop on, some GET requests are fetched here through HttpURLConnection and returned to the
 * WebView as a WebResourceResponse.
 */
package com.cyvonex.libs.hyper.webview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import cn.com.cyvonex.libs.hybooster.MimeTypes;
import cn.com.cyvonex.libs.hybooster.webview.HyBoosterWebView;
import cn.com.cyvonex.libs.hybooster.webview.HyBoosterWebViewClient;

import com.taobao.weex.annotation.JSMethod;
import com.cyvonex.apm.eventenum.EventType;
import com.cyvonex.libs.hyper.DebugUtil;
import com.cyvonex.libs.hyper.HyperEngine;
import com.cyvonex.libs.hyper.HyperModule;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class BridgeWebViewClient extends HyBoosterWebViewClient {
    private static final String TAG = "LibraryHybrid";
    private static final String SCHEME_APP_BRIDGE = "vkappbridge";
    /**
     * Built-in commands are matched with startsWith, so a query or fragment after the prefix does
     * not change the match.
     */
    private static final String BRIDGE_CALLBACK = SCHEME_APP_BRIDGE + "://__bridge_callback__";
    private static final String BRIDGE_READY = SCHEME_APP_BRIDGE + "://__bridge_ready__";
    private static final String JS_REGISTER_EVENT = SCHEME_APP_BRIDGE + "://__bridge_regist_event__";
    private static final String BRIDGE_MESSAGE = SCHEME_APP_BRIDGE + "://__bridge_message__";

    /**
     * URL and wall-clock start time of the latest page load, both set in onPageStarted.
     */
    private String mPageStartUrl;
    private long mStart = 0;

    /**
     * Returns true for every vkappbridge URL, whether or not it was invoked, so the WebView never
     * navigates to one. Other URLs keep the parent's decision. Both branches report their
     * elapsedRealtime duration to DebugUtil.
     */
    @CallSuper
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        long startTime = SystemClock.elapsedRealtime();
        getUrlInterceptor(view);
        boolean res = false;
        if (isCommand(url)) {
            // When HyperEngine.navigationHook is unset, this throws IllegalStateException instead
            // of returning false, and the exception leaves shouldOverrideUrlLoading.
            if (isInvokingAllowed(view.getUrl())) {
                DebugUtil.trackUrl(url, view.getUrl());
                invoke(view, url);
                DebugUtil.trackEnd(url, SystemClock.elapsedRealtime() - startTime);
            }
            res = true;
        } else {
            res = super.shouldOverrideUrlLoading(view, url);
            DebugUtil.trackUrlLoadEnd(url, SystemClock.elapsedRealtime() - startTime);
        }
        return res;
    }

    private UrlInterceptor getUrlInterceptor(WebView view) {
        ((HyperWebView) view).getUrlInterceptor();
        String uaString = HyperEngine.appName;
        return null;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        mStart = System.currentTimeMillis();
        mPageStartUrl = url;
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        String appName = HyperEngine.appName;
        super.onPageFinished(view, url);
    }

    /**
     * Only http and https URLs are considered, and the view must be a HyperWebView or the casts
     * fail. If the HyBoosterWebView check on the URL accepts it, the parent client serves the
     * request. Otherwise HyperWebView.resourceInterceptAdjust decides whether this class fetches
     * the request itself. Every other case falls to the parent.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        boolean intercept = false;
        if (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
            intercept = ((HyBoosterWebView) view).resourceInterceptAdjust(view, url);
            if (!TextUtils.isEmpty(url)) {
                if (intercept) {
                    return super.shouldInterceptRequest(view, request);
                } else if (((HyperWebView) view).resourceInterceptAdjust(view, request)) {
                    return handlerInterceptForRequest(view, request);
                } else {
                    return super.shouldInterceptRequest(view, request);
                }
            }
        }
        return super.shouldInterceptRequest(view, request);
    }


    /**
     * An exception from sendRequest falls back to the parent's result. A null from sendRequest is
     * returned unchanged, which lets the WebView load the resource itself.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public WebResourceResponse handlerInterceptForRequest(WebView view, WebResourceRequest request) {
        try {
            return sendRequest(view, request);
        } catch (Exception e) {
            return super.shouldInterceptRequest(view, request);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request,
                                WebResourceError error) {
        super.onReceivedError(view, request, error);
    }

    private void invoke(final WebView view, String url) {
        if (isBridgeBuildInCommand(url)) {
            invokeBridgeBuildInCommand(view, url);
        } else {
            Uri uri = Uri.parse(url);
            Map<String, String> params = new HashMap<>();
            String moduleName = uri.getHost();
            String method = TextUtils.join("/", uri.getPathSegments());
            String callbackKey = uri.getFragment();
            for (String name : uri.getQueryParameterNames()) {
                String value = uri.getQueryParameter(name);
                params.put(name, value);
            }

            DebugUtil.trackParse(url, moduleName, method, callbackKey);

            HyperWebView hyperContainer = (HyperWebView) view;
            /**
             * dispatch data to hybrid module
             */
            HashMap moduleCache = HyperBridgeUtils.registry;
            HyperModule module;
            // The registry is a static map, so each module is created once per name and the
            // instance is shared by every HyperWebView.
            if (moduleCache.containsKey(moduleName)) {
                module = (HyperModule) moduleCache.get(moduleName);
            } else if (HyperEngine.getModules().containsKey(moduleName)) {
                // first use of this module: create it and cache it, also when creation failed
                Class moduleClass = (Class) HyperEngine.getModules().get(moduleName);
                try {
                    module = (HyperModule) moduleClass.getConstructor().newInstance();
                } catch (NoSuchMethodException | IllegalAccessException | InstantiationException
                        | InvocationTargetException e) {
                    e.printStackTrace();
                    module = null;
                }
                moduleCache.put(moduleName, module);
            } else {
                module = null;
            }
            // Created even when the module is missing. It holds the view weakly and returns the
            // fragment key as responseId.
            ResponseCallback callback = new ResponseCallback(hyperContainer, callbackKey);
            if (module != null) {
                Method methodInModule = null;
                for (String key : params.keySet()) {

                }
                // Only methods declared on the module's own class are searched, not inherited
                // ones. The first method with a matching name and @JSMethod wins, and same-named
                // methods without the annotation are logged and skipped. getDeclaredMethods has no
                // fixed order, so among overloads the chosen one is not predictable.
                Method[] methods = module.getClass().getDeclaredMethods();
                for (Method m : methods) {
                    if (method.equals(m.getName())) {
                        if (m.getAnnotation(JSMethod.class) != null) {
                            methodInModule = m;
                            break;
                        } else {
                            Log.w("hyper", method + " can`t be invoked which without @JSMethod()");
                            continue;
                        }
                    }
                }
                if (methodInModule != null) {
                    try {
                        // The module instance is shared, so the caller and the WebView are set
                        // again before every call.
                        module.setCaller(HyperModule.Caller.WEBVIEW);
                        module.setWebView(hyperContainer);
                        // The array returned for this method, params and callback becomes the
                        // argument list. The three reflection failures caught below are printed,
                        // not rethrown.
                        Object[] calledObject = io.reactivex.internal.operators.observable.e.c(methodInModule, params, callback);
                        methodInModule.invoke(module, calledObject);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.w("hyper", "can`t find " + method + " in " + moduleName);
                    DebugUtil.trackErrorMessage(url, "没找到方法");
                }
            } else {
                Log.w("hyper", "can`t find moduleName：" + moduleName);
                DebugUtil.trackErrorMessage(url, "没找到模块");
            }
        }
    }

    private boolean isBridgeBuildInCommand(String url) {
        return url.startsWith(BRIDGE_READY) || url.startsWith(BRIDGE_CALLBACK) || url.startsWith(JS_REGISTER_EVENT) || url.startsWith(BRIDGE_MESSAGE);
    }

    /**
     * Bridge ready sets isJsBridgeLoaded. A callback command finds the BridgeCallback stored by
     * invokeJsMethod under the fragment and passes it the query parameters as a JSONObject of
     * strings; an empty query still yields an empty object. Event registration adds the name to
     * jsMethods, where repeats collapse. A message command makes the view fetch the page's queue,
     * which comes back through MessageReceiver.
     */
    private void invokeBridgeBuildInCommand(WebView view, String url) {
        Uri uri = Uri.parse(url);
        HyperWebView container = (HyperWebView) view;

        if (url.startsWith(BRIDGE_READY)) {
            container.isJsBridgeLoaded = true;
            DebugUtil.trackParse(url, "", BRIDGE_READY, "");
        } else if (url.startsWith(BRIDGE_CALLBACK)) {
            String callbackKey = uri.getFragment();
            if (container.callbacks.containsKey(callbackKey)) {
                BridgeCallback callback = (BridgeCallback) container.callbacks.get(callbackKey);
                if (callback != null) {
                    JSONObject dataObject = new JSONObject();
                    Set<String> names = uri.getQueryParameterNames();
                    if (names != null && !names.isEmpty()) {
                        for (String name : names) {
                            String value = uri.getQueryParameter(name);
                            try {
                                dataObject.put(name, value);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    callback.onResult(dataObject);
                }
            }
            DebugUtil.trackParse(url, "", BRIDGE_CALLBACK, callbackKey);
        } else if (url.startsWith(JS_REGISTER_EVENT)) {
            String event = uri.getQueryParameter("event");
            if (!TextUtils.isEmpty(event)) {
                container.jsMethods.add(event);
            }
            DebugUtil.trackParse(url, "", JS_REGISTER_EVENT, "");
        } else if (url.startsWith(BRIDGE_MESSAGE)) {
            if (view != null) {
                container.invokeFetchMessage();
            }
            DebugUtil.trackParse(url, "", BRIDGE_MESSAGE, "");
        }
    }

    /**
     * Uri keeps the scheme's case and TextUtils.equals is case-sensitive, so only lower-case
     * vkappbridge URLs count as commands.
     */
    private boolean isCommand(String url) {
        Uri uri = Uri.parse(url);
        return TextUtils.equals(SCHEME_APP_BRIDGE, uri.getScheme());
    }

    private boolean isInvokingAllowed(String caller) {
        // 没有设置守卫，抛出异常
        if (HyperEngine.navigationHook == null) {
            throw new IllegalStateException("Should set Guard to HyperEngine for security！");
        }
        return true;
    }

    /**
     * Used for commands that arrive outside navigation, such as those replayed by MessageReceiver.
     * The same scheme check and guard apply, with the command itself passed as caller.
     */
    public void invokeCommand(WebView view, String command) {
        if (isCommand(command) && isInvokingAllowed(command)) {
            invoke(view, command);
        }
    }

    /**
     * A 2xx status becomes a response with status 200 and reason OK, whatever the real code, plus
     * the connection's headers and its open input stream for the WebView to read; that path leaves
     * the connection open. Statuses outside 2xx, apart from 304 and 305, are logged through
     * reportLog. Every other outcome, including a swallowed exception, disconnects and returns
     * null.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public WebResourceResponse sendRequest(WebView webView, WebResourceRequest request) {
        if (!("get".equalsIgnoreCase(request.getMethod()))) {
            return null;
        }

        HttpURLConnection conn = null;
        try {
            String url = request.getUrl().toString();
            long start = System.currentTimeMillis();
            conn = getRealConnection(request, url);
            String encoding = "utf-8";
            String contentType = getContentType(conn.getContentType(), url);
            String mimeType = contentType.split(";")[0].trim();
            // Example: text/html; charset="UTF-8" gives mimeType text/html and encoding UTF-8,
            // because the 8 skipped characters are "charset=". With no charset, utf-8 is used.
            int charsetIndex = contentType.toLowerCase().indexOf("charset=");
            if (charsetIndex >= 0) {
                encoding = contentType.substring(charsetIndex + 8).split(";")[0].trim().replace("\"", "");
            }
            // time - start covers opening the connection, following redirects and the first
            // response read, and is the duration passed to buildHttpStatus.
            long time = System.currentTimeMillis();

            int status = conn.getResponseCode();


            if ((status < 200 || status >= 300) && status != 304 && status != 305) {
                String method = conn.getRequestMethod();
                String reason = conn.getResponseMessage();
                String errorInfo = HyperBridgeUtils.buildHttpStatus(webView.getContext().getApplicationContext(), url, status, method, reason, (time - start) + "");
                reportLog(webView.getContext().getApplicationContext(), errorInfo);
            } else if (status >= 200 && status < 300) {
                return new WebResourceResponse(mimeType, encoding, 200, "OK", getHttpResponseHeader(conn), conn.getInputStream());
            }
        } catch (Exception e) {
        }
        if (conn != null) {
            conn.disconnect();
        }
        return null;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private HttpURLConnection getRealConnection(WebResourceRequest request, String url) {
        HttpURLConnection conn = null;
        try {
            URL mUrl = new URL(url);
            conn = (HttpURLConnection) mUrl.openConnection();
            buildConnection(conn, request);
            int status = conn.getResponseCode();
            switch (status) {
                case HttpURLConnection.HTTP_OK:
                    break;
                case HttpURLConnection.HTTP_MOVED_TEMP:
                case HttpURLConnection.HTTP_MOVED_PERM:
                case HttpURLConnection.HTTP_SEE_OTHER:
                    String location = conn.getHeaderField("Location");
                    conn.disconnect();
                    conn = getRealConnection(request, location);
            }
        } catch (IOException e) {
        }

        return conn;
    }

    /**
     * Sets a 10 s connect timeout and a 40 s read timeout. If setRequestMethod throws
     * ProtocolException, the headers and timeouts are skipped.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void buildConnection(HttpURLConnection conn, WebResourceRequest request) {
        try {
            conn.setRequestMethod(request.getMethod());
            Map<String, String> params = request.getRequestHeaders();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(40000);
        } catch (ProtocolException e) {
            e.printStackTrace();
        }

    }

    private String getContentType(String contentType, String url) {
        if (TextUtils.isEmpty(contentType)) {
            contentType = MimeTypes.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
            if (TextUtils.isEmpty(contentType)) {
                contentType = "*/*";
            }
        }
        return contentType;
    }

    /**
     * Walks the header fields by index until one is null. On Android the status line sits at index
     * 0 under a null key. A name seen twice keeps its last value, and LinkedHashMap keeps arrival
     * order.
     */
    private Map<String, String> getHttpResponseHeader(HttpURLConnection conn) {
        Map<String, String> responseHeader = new LinkedHashMap<>();
        String key = "";
        for (int i = 0; (key = conn.getHeaderField(i)) != null; i++) {
            responseHeader.put(conn.getHeaderFieldKey(i), key);
        }
        return responseHeader;
    }


    /**
     * The JSON parse only checks the text; a failure is printed, and the text is logged either
     * way.
     */
    public void reportLog(Context context, String errorInfo) {
        if (!TextUtils.isEmpty(errorInfo)) {
            try {
                new JSONObject(errorInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // no APM engine runs here: the report goes to the log
        Log.w(TAG, EventType.resource + " staticResourceLog " + errorInfo);
    }
}
