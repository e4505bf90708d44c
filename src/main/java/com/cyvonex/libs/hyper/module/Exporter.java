/*
 * The module registered as "app" for both WebView and Weex, which pages call to discover callable
 * methods, read an app and device snapshot, and open URLs. available lists the @JSMethod names of
 * every class in HyperEngine's module map, plus fixed history and loading entries. env gathers
 * package, OS, screen, network and carrier values under short JSON keys. openURL resolves a URL
 * against the calling page, then either routes it to a new screen or loads it in the bound web
 * view. available and env return their results through the JSCallback, wrapped in a BridgeMessage.
 */
package com.cyvonex.libs.hyper.module;

import app.config.RouterConfig;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.core.content.PermissionChecker;

import com.google.gson.Gson;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.libs.hyper.HyperEngine;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;
import com.cyvonex.libs.hyper.webview.BridgeMessage;
import com.cyvonex.libs.hyper.webview.HyperBridgeUtils;
import com.cyvonex.libs.hyper.webview.HyperWebView;
import com.cyvonex.libs.hyper.webview.ResponseCallback;

import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Module(name = "app", forWebView = true, forWeex = true)
@Keep
public class Exporter extends HyperModule {

    private static final String TAG = "Hybrid";
    // 在新 Activity 中打开 URL 时的前缀
    public static final String LOAD_URL_IN_NEW_ACTIVITY = "new_";

    /**
     * Builds an object of the form {moduleName: [methodName, ...]}, keyed by the names in
     * HyperEngine's map.
     */
    private JSONObject getAvailableMethods() {

        final JSONObject availableMethodsObject = new JSONObject();
        final Map modules = HyperEngine.getModules();
        for (Object nameObject : modules.keySet()) {
            String name = (String) nameObject;

            final JSONArray methods = new JSONArray();

            Class clazz = (Class) modules.get(name);
            // getMethods includes inherited public methods, so inherited @JSMethod methods also
            // appear, and their order is not specified. isWeexBuildInMethod removes two names by
            // exact match.
            Method[] jsMethods = clazz.getMethods();

            for (Method method : jsMethods) {
                if (null != method.getAnnotation(JSMethod.class) && !isWeexBuildInMethod(method.getName())) {
                    methods.put(method.getName());
                }
            }
            // A failed put only logs, so one bad module cannot stop the rest of the listing.
            try {
                availableMethodsObject.put(name, methods);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // 历史模块
        try {
            JSONArray historyMethods = new JSONArray();
            historyMethods.put("back");

            // 缓冲模块
            JSONArray loadingMethods = new JSONArray();
            loadingMethods.put("start");
            loadingMethods.put("stop");

            // These puts replace any registered module with the same key: History's ["back","go"]
            // from the loop becomes just ["back"].
            availableMethodsObject.put("history", historyMethods);
            availableMethodsObject.put("loading", loadingMethods);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return availableMethodsObject;
    }

    private boolean isWeexBuildInMethod(String methodName) {
        return methodName.equals("addEventListener") || methodName.equals("removeAllEventListeners");
    }

    @JSMethod
    public void available(final JSCallback callback) {
        callback.invoke(new BridgeMessage(getAvailableMethods()));
    }

    @JSMethod
    public void env(final JSCallback callback) {
        // getContext goes through the bound web view, so env needs setWebView to have been called.
        final Context context = getContext();
        final Gson jsonConverter = HyperBridgeUtils.gson;
        final Context appContext = context.getApplicationContext();
        final JSONObject env = new JSONObject();
        final String androidId = Settings.Secure.getString(appContext.getContentResolver(), "android_id");
        final String packageName = appContext.getPackageName();
        int versionCode = 0;
        PackageInfo packageInfo = null;
        try {
            packageInfo = appContext.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception ignored) {
        }
        final String rawVersionName = packageInfo.versionName;
        String operator = "";
        // A null versionName gives "" and leaves versionCode at 0; versionCode is read only when a
        // name exists.
        final String versionName = rawVersionName != null ? rawVersionName : "";
        if (rawVersionName != null) {
            versionCode = packageInfo.versionCode;
        }
        final String osVersionName = Build.VERSION.RELEASE;
        final String osVersionCode = String.valueOf(Build.VERSION.SDK_INT);
        final String model = Build.MODEL;
        final String manufacturer = Build.MANUFACTURER;
        final DisplayMetrics displayMetrics = appContext.getResources().getDisplayMetrics();
        // Height comes first: a 1080x2340 portrait screen gives "2340_1080".
        final String display = displayMetrics.heightPixels + "_" + displayMetrics.widthPixels;
        final String density = String.valueOf(displayMetrics.density);

        // 网络类型：wifi 为 "0"，否则为移动网络子类型
        final ConnectivityManager connectivityManager = (ConnectivityManager) appContext.getSystemService("connectivity");
        String netType;
        NetworkInfo activeNetworkInfo;
        // If there is no connectivity service or no active network, "net" is sent as an empty
        // string rather than left out.
        if (connectivityManager != null && (activeNetworkInfo = connectivityManager.getActiveNetworkInfo()) != null) {
            netType = activeNetworkInfo.getType() == 1 ? "0" : String.valueOf(activeNetworkInfo.getSubtype());
        } else {
            netType = "";
        }
        // This is the same value as packageName, sent again under "aid".
        final String appId = appContext.getPackageName();

        // 运营商名称
        final TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService("phone");
        // The operator name is tried in up to three steps, each only while operator is still
        // empty. First the network operator name, unless the phone type is 2. Then the SIM
        // operator name, when the SIM state is 5. Last, a name picked by subscriber ID prefix, but
        // only if READ_PHONE_STATE passes the permission check.
        if (telephonyManager != null) {
            if (telephonyManager.getPhoneType() != 2) {
                operator = telephonyManager.getNetworkOperatorName();
            } else {
                operator = "";
            }
            if (TextUtils.isEmpty(operator) && telephonyManager.getSimState() == 5) {
                operator = telephonyManager.getSimOperatorName();
            }
            if (TextUtils.isEmpty(operator) && PermissionChecker.checkSelfPermission(appContext,
                    "android.permission.READ_PHONE_STATE") == 0) {
                String subscriberId;
                try {
                    // getSubscriberId can throw, for example a SecurityException; any exception
                    // falls back to "", which matches none of the prefixes below.
                    subscriberId = telephonyManager.getSubscriberId();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    subscriberId = "";
                }
                if (subscriberId != null) {
                    // Prefixes 46000 and 46002 share one name, while 46001 and 46003 each get
                    // their own; any other prefix leaves operator empty.
                    if (!subscriberId.startsWith("46000") && !subscriberId.startsWith("46002")) {
                        if (subscriberId.startsWith("46001")) {
                            operator = "\u4e2d\u56fd\u8054\u901a";
                        } else if (subscriberId.startsWith("46003")) {
                            operator = "\u4e2d\u56fd\u7535\u4fe1";
                        }
                    } else {
                        operator = "\u4e2d\u56fd\u79fb\u52a8";
                    }
                }
            }
        }
        try {
            env.put("uid", androidId);
            final String appName = HyperEngine.appName;
            // JSONObject.put with a null value removes the key, so an unset appName (or a null
            // androidId above) makes that field absent rather than null.
            env.put("app", appName);
            env.put("vn", versionName);
            env.put("vc", versionCode);
            env.put("os", "a");
            env.put("ovn", osVersionName);
            env.put("ovc", osVersionCode);
            env.put("mod", model);
            env.put("man", manufacturer);
            env.put("dis", display);
            env.put("den", density);
            env.put("net", netType);
            env.put("aid", appId);
            env.put("apn", operator);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        callback.invoke(new BridgeMessage(env));
    }

    @JSMethod
    public void openURL(@Param("url") final String uri, @Param("target") final String target, final JSCallback jsCallback) {
        String referer = "";
        // Only a ResponseCallback carries the calling WebView, so the referer is that page's URL
        // for such calls and "" otherwise.
        if (jsCallback instanceof ResponseCallback) {
            referer = ((WebView) ((ResponseCallback) jsCallback).webViewRef.get()).getUrl();
        }
        try {
            // With an empty referer, a relative URL makes new URL("") throw MalformedURLException,
            // which is caught below, and nothing is opened.
            final String url = getFullUrl(referer, uri, jsCallback);
            // "_blank" goes through the router with the "new_" prefix and the referer as an extra.
            // Any other target loads the URL in the bound web view, but only for ResponseCallback
            // calls; otherwise nothing happens.
            if ("_blank".equals(target)) {
                RouterConfig.config.build(LOAD_URL_IN_NEW_ACTIVITY + url).withString("referer", referer).navigation(null, HyperEngine.smallPool);
            } else if (jsCallback instanceof ResponseCallback) {
                final HyperWebView webView = getWebView();
                webView.loadWithInterceptor(url);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }
    @NonNull
    private String getFullUrl(final String referer, final String uri, JSCallback jsCallback) throws MalformedURLException {
        String url = uri;
        final Uri parse = Uri.parse(url);
        String scheme = parse.getScheme();

        // Only empty, "http" and "https" schemes are resolved, and the match is case-sensitive, so
        // "HTTP" or a custom scheme is returned unchanged.
        if (TextUtils.isEmpty(scheme) || "http".equals(scheme) || "https".equals(scheme)) {
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                // 相对协议需要补全，否则 java.net.MalformedURLException: no protocol:
                if (url.startsWith("//")) {
                    // A protocol-relative URL takes the referer's scheme: with an https referer,
                    // "https:" is put in front of it.
                    final String protocol = Uri.parse(referer).getScheme();
                    url = protocol + ":" + url;
                } else {
                    // Relative paths are resolved by java.net.URL: "b/c" against a referer whose
                    // path is /p/q gives a URL ending in /p/b/c.
                    final URL context = new URL(referer);
                    url = new URL(context, url).toString();
                }
            }
        }
        return url;
    }
}
