/*
 * Static helpers for the web-view bridge. buildReceiveScript turns a JSON payload into a
 * javascript: URL that passes the escaped JSON text to VKAppBridge.receiveFromNative as one
 * single-quoted string. buildHttpStatus fills an HttpStatusBean with a request's url, status code,
 * timing, method and description, plus the device's current connection type read from
 * ConnectivityManager and TelephonyManager. It returns the bean serialized by fastjson. The two
 * methods share no state.
 */
package com.cyvonex.libs.hyper.webview;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

public abstract class HyperBridgeUtils {

    public static final HashMap registry = new HashMap<>();

    public static Gson gson;

    /**
     * The payload's compact JSON text is escaped so it stays one valid single-quoted JavaScript
     * string literal; for example {"a":"it's"} ends up inside the URL as {\"a\":\"it\'s\"}.
     */
    public static String buildReceiveScript(JSONObject payload) {
        String script = payload.toString();
        // Backslashes are escaped first, because escaping them later would double the backslashes
        // added by the other replacements. U+2028 and U+2029 are escaped because JavaScript treats
        // them as line terminators.
        String escapedScript = script
                .replace("\\", "\\\\")
                .replace("\"", "\\\"")
                .replace("\'", "\\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("\f", "\\f")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
        return "javascript:VKAppBridge.receiveFromNative('" + escapedScript + "')";
    }

    public static String buildHttpStatus(Context context, String url, int error, String method,String desc,String requestTime) {
        HttpStatusBean httpStatesEvent = new HttpStatusBean();
        httpStatesEvent.setUrl(url);
        httpStatesEvent.setResponseTime(requestTime);
        httpStatesEvent.setResponseCode(error + "");
        // Only 2xx codes count as success: 204 gives "true", while 304 and 404 give "false".
        if (error >= 200 && error < 300) {
            httpStatesEvent.setIsSuccess("true");
        } else {
            httpStatesEvent.setIsSuccess("false");
        }
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network this is null, which is reported as "none".
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        int netType = 0; // NONE
        if (activeNetwork != null) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                netType = 1; // WIFI
            } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                int nSubType = activeNetwork.getSubtype();
                TelephonyManager mTelephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

                // LTE counts as 4g only when not roaming. A roaming LTE, EVDO_0 or CDMA link, or
                // any unlisted subtype such as HSPA, falls through to -1. UMTS, HSDPA, GPRS and
                // EDGE ignore roaming.
                if (nSubType == TelephonyManager.NETWORK_TYPE_LTE && !mTelephony.isNetworkRoaming()
                        ) {
                    netType = 4; // 4G
                } else if (nSubType == TelephonyManager.NETWORK_TYPE_UMTS
                        || nSubType == TelephonyManager.NETWORK_TYPE_HSDPA
                        || (nSubType == TelephonyManager.NETWORK_TYPE_EVDO_0 && !mTelephony
                        .isNetworkRoaming())) {
                    netType = 3; // 3G
                } else if (nSubType == TelephonyManager.NETWORK_TYPE_GPRS
                        || nSubType == TelephonyManager.NETWORK_TYPE_EDGE
                        || (nSubType == TelephonyManager.NETWORK_TYPE_CDMA && !mTelephony
                        .isNetworkRoaming())) {
                    netType = 2; // 2G
                } else {
                    netType = -1; // UNKNOWN
                }
            } else {
                netType = 0; // NONE

            }
        } else {
            netType = 0; // NONE
        }

        String netTypeStr;
        switch (netType) {
            case -1:
                netTypeStr = "unkown";
                break;
            case 0:
                netTypeStr = "none";
                break;
            case 1:
                netTypeStr = "wifi";
                break;
            case 2:
                netTypeStr = "2g";
                break;
            case 3:
                netTypeStr = "3g";
                break;
            case 4:
                netTypeStr = "4g";
                break;
            case 20:
                netTypeStr = "5g";
                break;
            default:
                netTypeStr = "" + netType;
        }
        httpStatesEvent.setNetType(netTypeStr);
        // Method and description are set only when non-empty, so null or "" leaves those bean
        // fields unset.
        if (!TextUtils.isEmpty(method)) {
            httpStatesEvent.setMethod(method);
        }
        if (!TextUtils.isEmpty(desc)) {
            httpStatesEvent.setErrorDesc(desc);
        }
        Class<?> modetypeClass = HttpStatusBean.class;
        if (modetypeClass == int.class) {
            return httpStatesEvent + "";
        } else if (modetypeClass == long.class) {
            return httpStatesEvent + "";
        } else {
            return JSON.toJSONString(httpStatesEvent);
        }
    }
}
