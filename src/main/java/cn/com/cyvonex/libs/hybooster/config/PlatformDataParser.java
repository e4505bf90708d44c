/*
 * Parses the platform response text and hands the "data" object to the listener as a PlatformBean
 * through Gson. Every outcome ends in exactly one listener call unless Gson itself throws.
 */
package cn.com.cyvonex.libs.hybooster.config;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import logging.HyLogger;

/**
 * 配置平台数据解析
 */
public abstract class PlatformDataParser {

    /**
     * 配置平台数据解析
     *
     * @param data 返回数据
     * @param listener 回调接口
     */
    public static void parsePlatformData(String data, PlatformDataCallback listener) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // getString throws JSONException when "data" is absent. That case, and a "data" value
            // that is not an object, both reach the catch block with the raw text.
            if (!TextUtils.isEmpty(jsonObject.getString("data"))) {
                JSONObject dataObject = jsonObject.getJSONObject("data");
                if (dataObject != null) {
                    PlatformBean platformBean = new com.google.gson.Gson().fromJson(dataObject.toString(), PlatformBean.class);
                    listener.getPlatformDataSuccess(platformBean);
                } else {
                    listener.getPlatformDataFailed("data is null");
                }
            } else {
                listener.getPlatformDataFailed("解析数据异常" + data);
            }
        } catch (JSONException e) {
            listener.getPlatformDataFailed("配置平台数据解析异常" + data);
            HyLogger.logDebug("配置平台数据解析异常" + data);
        }
    }
}
