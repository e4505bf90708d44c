/*
 * Reads a JSON string from a single query parameter of a URL and turns it either into a typed bean
 * with Gson or into a fastjson map. A null url returns null at once, and parse exceptions are
 * printed and also yield null rather than being thrown.
 */
package com.cyvonex.aiplayback.presenter.utils;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import java.util.Map;

public class PBDataParseUtils {

    @Nullable
    public static <T> T getBean(Class cls, String dataStr) {
        Object obj = null;
        try {
            obj = new Gson().fromJson(dataStr, cls);
        } catch (Exception shouldntBe) {
            shouldntBe.printStackTrace();
        }
        return (T) obj;
    }

    public static <T> T parseData(String url, String key, Class cls) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        // getQueryParameter returns the decoded value, or null if the key is absent; Gson turns a
        // null string into null.
        return getBean(cls, uri.getQueryParameter(key));
    }

    public static Map<String, Object> parseDataToMap(String url, String key) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String params = uri.getQueryParameter(key);
        JSONObject jsonObject = null;
        try {
            jsonObject = JSON.parseObject(params);
        } catch (Exception shouldntBe) {
            shouldntBe.printStackTrace();
        }
        return jsonObject;
    }
}
