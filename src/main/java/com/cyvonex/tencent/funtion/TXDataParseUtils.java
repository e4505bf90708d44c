/*
 * Reads one query parameter from a URI string and parses its JSON text, either into a bean with
 * Gson or into a fastjson map. A null uri returns null, and a parse failure is printed and also
 * returns null.
 */
package com.cyvonex.tencent.funtion;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import java.util.Map;

public class TXDataParseUtils {
    @Nullable
    public static <T> T getBean(Class cls, String str) {
        T t = null;
        try {
            Gson gson = new Gson();
            t = (T) gson.fromJson(str, cls);
            return t;
        } catch (Exception e2) {
            e2.printStackTrace();
            return t;
        }
    }

    public static <T> T parseData(String uri, String key, Class<T> cls) {
        if (uri == null) {
            return null;
        }
        return (T) getBean(cls, Uri.parse(uri).getQueryParameter(key));
    }

    public static Map<String, Object> parseDataToMap(String uri, String key) {
        JSONObject jSONObject = null;

        if (uri == null) {
            return null;
        }
        String temp = Uri.parse(uri).getQueryParameter(key);
        try {
            jSONObject = JSON.parseObject(temp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // fastjson's JSONObject implements Map<String,Object>, so it is returned as is.
        return jSONObject;
    }
}
