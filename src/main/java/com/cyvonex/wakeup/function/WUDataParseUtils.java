/*
 * Turns the JSON held in one query parameter of a URL into either a Gson-built object or a
 * fastjson map. A null URL returns null, and parse errors are printed rather than thrown.
 */
package com.cyvonex.wakeup.function;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import java.util.Map;

public class WUDataParseUtils {

    @Nullable
    public static <T> T getBean(Class clazz, String data) {
        T targetBean = null;

        try {
            // Any Gson failure is printed and yields null, so callers must check the result.
            targetBean = (T) new Gson().fromJson(data, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return targetBean;
    }

    public static <T> T parseData(String url, String targetKey, Class clazz) {
        if (null == url) {
            return null;
        }

        Uri uri = Uri.parse(url);
        // Android's getQueryParameter decodes the value and returns null when the key is absent.
        String data = uri.getQueryParameter(targetKey);
        return getBean(clazz, data);
    }

    public static Map<String, Object> parseDataToMap(String url, String targetKey) {
        if (null == url) {
            return null;
        }

        Uri uri = Uri.parse(url);
        String data = uri.getQueryParameter(targetKey);

        JSONObject object = null;
        try {
            object = JSON.parseObject(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }
}
