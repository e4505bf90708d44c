/*
 * Handles OkHttp results for two kinds of request and forwards the outcome to a listener. The type
 * field chooses the branch: 0 treats the target as a ConfigDataCallback and expects a string list
 * under "data". Any other value treats it as a PlatformDataCallback and hands the body to
 * PlatformDataParser. In both branches a transport error, a non-200 status or a parse error ends
 * in the matching failure callback.
 */
package cn.com.cyvonex.libs.hybooster.config;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import logging.HyLogger;

public final class HttpResponseCallback implements Callback {

  /**
   * The target must implement the interface that matches this type. Otherwise the cast in either
   * handler throws ClassCastException.
   */
  public final int type;
  public final Object target;

  public HttpResponseCallback(Object target, int type) {
    this.type = type;
    this.target = target;
  }

   @Override
   public final void onFailure(Call call, IOException e) {
    switch (type) {
      case 0:
      {
          ConfigDataCallback configCallback = (ConfigDataCallback) target;
          // A null exception gives an empty message, so the failure callback still runs.
          String msg = e != null ? e.getMessage() : "";
          configCallback.getConfigDataFailed(msg);
          HyLogger.logDebug("白名单请求失败-->" + msg);
          return;
      }
      default:
      {
        PlatformDataCallback platformCallback = (PlatformDataCallback) target;
          String msg = e != null ? e.getMessage() : "";
          platformCallback.getPlatformDataFailed(msg);
          HyLogger.logDebug("配置平台接口请求失败-->" + msg);
          break;
      }
    }
   }

   @Override
   public final void onResponse(Call call, Response response) {
     switch (type) {
       case 0:
       {
           ConfigDataCallback configCallback = (ConfigDataCallback) target;
           if (response != null) {
               if (response.code() == 200) {
                   //数据解析
                   try {
                       // The response body can only be read once, so its text is kept in data for
                       // parsing and logging.
                       String data = response.body().string();
                       JSONObject jsonObject = new JSONObject(data);
                       // getJSONArray throws JSONException when "data" is missing or is not an
                       // array. That exception is caught below and reported as a failure.
                       JSONArray configDataArray = jsonObject.getJSONArray("data");
                       if (configDataArray != null) {
                           //将字符串添加到list
                           Type typeList = new StringListTypeToken()
                              .getType();
                           ArrayList<String> configDataArrayList = (ArrayList<String>) new com.google.gson.Gson()
                              .fromJson(
                                  configDataArray.toString(), typeList);
                           configCallback.getConfigDataSuccess(configDataArrayList);
                           HyLogger.logDebug("白名单获取成功:" + data);
                       } else {
                           //解析数据失败
                           configCallback.getConfigDataFailed("config data is null");
                       }
                   } catch (IOException e) {
                       e.printStackTrace();
                       configCallback.getConfigDataFailed(e.getMessage());
                   } catch (JSONException e) {
                       e.printStackTrace();
                       configCallback.getConfigDataFailed(e.getMessage());
                   }
               } else {
                   //服务器异常
                   String msg = "获取白名单接口异常:" + response.code();
                   configCallback.getConfigDataFailed(msg);
                   HyLogger.logDebug(msg);
               }
           } else {
               String msg = "获取配置平台数据异常";
               configCallback.getConfigDataFailed(msg);
               HyLogger.logDebug(msg);
           }
           return;
       }
       default:
       {
           PlatformDataCallback platformCallback = (PlatformDataCallback) target;
           if (response != null) {
               if (response.code() == 200) {
                   try {
                       String data = response.body().string();
                       HyLogger.logDebug("离线包信息：" + data);
                       // Only IOException is caught here, because the parser reports its own JSON
                       // errors to the same callback.
                       PlatformDataParser.parsePlatformData(data, platformCallback);
                   } catch (IOException e) {
                       e.printStackTrace();
                       platformCallback.getPlatformDataFailed(e.getMessage());
                   }
               } else {
                   //服务器异常
                   String msg = "获取接口异常:" + response.code();
                    platformCallback.getPlatformDataFailed(msg);
                   HyLogger.logDebug(msg);
               }
           } else {
               String msg = "获取配置平台数据异常";
               platformCallback.getPlatformDataFailed(msg);
               HyLogger.logDebug(msg);
         }
      }
    }
  }
}
