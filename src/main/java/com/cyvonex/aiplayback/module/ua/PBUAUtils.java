/*
 * Builds a device and app description into HyperEngine.appName and sets common WebView cookies.
 * resetUaAndCookie does both: setDefaultUa writes the description, and setCommonCookie sets
 * isFromApp=1 through setCookies. setCookies writes each entry for two domains with an expiry two
 * months ahead. getAppVersion reads the installed version only for the studypad package and
 * otherwise returns a fixed default.
 */
package com.cyvonex.aiplayback.module.ua;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.webkit.CookieManager;

import com.cyvonex.aiplayback.PlaybackInit;
import com.cyvonex.aiplayback.module.utils.PBDeviceUtil;
import com.cyvonex.libs.hyper.HyperEngine;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class PBUAUtils {
    private static final String STUDYPAD_PACKAGE = "com.cyvonex.studypad";
    private static final String DEFAULT_VERSION = "5.1.6";


    public static String getAppVersion(Context context) {
        if (context == null) {
            return DEFAULT_VERSION;
        } else {
            String packageName = context.getPackageName();
            // Any other package gets DEFAULT_VERSION, as do a null context and a failed lookup.
            if (STUDYPAD_PACKAGE.equals(packageName)) {

                try {
                    PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                    return packageInfo.versionName;
                } catch (Exception e) {

                    return DEFAULT_VERSION;
                }
            } else {

                return DEFAULT_VERSION;
            }
        }
    }

    public static String localTimeToGMT() {
        try {
            Date date = new Date();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Field 2 is Calendar.MONTH, so the expiry is two months from now. For example, a time
            // on the 10th of month 3 becomes the 10th of month 5 at the same clock time, then
            // printed in GMT.
            calendar.add(2, 2);
            date = calendar.getTime();
            // Locale.ENGLISH keeps day and month names in English whatever the device language,
            // matching the cookie expires format.
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            return format.format(date);
        } catch (Exception e) {

            // On failure the expires attribute is written empty.
            return "";
        }
    }

    public static void resetUaAndCookie(Context context) {
        setDefaultUa(context);
        setCommonCookie();
    }

    private static void setCommonCookie() {
        HashMap map = new HashMap();
        map.put("isFromApp", "1");
        setCookies(map);
    }

    public static void setCookies(Map<String, Object> cookies) {

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Both suffixes carry Domain, Path=/ and an expiry. They are built once per call, so every
        // entry in one call shares the same expiry.
        String qaSuffix = ";Domain=.qa-site.example;Path=/;expires=" + localTimeToGMT() + ";Version=1;";
        String prodSuffix = ";Domain=.site.example;Path=/;expires=" + localTimeToGMT() + ";Version=1;";
        Iterator iterator = cookies.entrySet().iterator();

        while (iterator.hasNext()) {

            Map.Entry entry = (Map.Entry) iterator.next();
            // The same name=value pair is written for both domains; for example, isFromApp=1
            // becomes two cookies.
            cookieManager.setCookie(".qa-site.example", (String) entry.getKey() + "=" + entry.getValue() + qaSuffix);
            cookieManager.setCookie(".site.example", (String) entry.getKey() + "=" + entry.getValue() + prodSuffix);
        }

        // flush writes the cookies to persistent storage now rather than waiting for
        // CookieManager's own sync.
        cookieManager.flush();
    }

    public static void setDefaultUa(Context context) {

        float screenInch = PBDeviceUtil.getScreenInch(context);
        String deviceType;
        // Screens under 8 inches count as phone; for example, 6.5 gives phone and 8.0 or 10.1
        // gives pad.
        if (screenInch < 8.0F) {

            deviceType = "phone";
        } else {

            deviceType = "pad";
        }

        String appVersion = getAppVersion(context);
        String business = PlaybackInit.business;
        // The string begins with a space, and each field is a token/value pair. screenInch has no
        // slash, as in screenInch10.1, and the device type appears twice, as in devicetype/pad
        // --apad.
        HyperEngine.appName = " devicemodel/" + PBDeviceUtil.getDeviceBrand() + "," + PBDeviceUtil.getSystemModel() + " osversion/" + PBDeviceUtil.getSystemVersion() + " osversionCode/" + Build.VERSION.SDK_INT + " study-apad/" + appVersion + " business/" + business + " screenInch" + screenInch + " devicetype/" + deviceType + " --a" + deviceType;
    }

}
