/*
 * Builds the signed WebSocket URL for an oral evaluation request in two steps.
 * buildWebsocketParams runs first: it refreshes the service time and the request timestamp, copies
 * the request's API parameters into a key-sorted map, and adds credential, time and voice fields.
 * buildServerUrl then turns that map into two query strings, a raw one that is signed and a
 * URL-encoded one that is sent, and appends the encoded signature.
 */
package com.tencent.cloud.soe.task.net;

import android.text.TextUtils;

import com.tencent.cloud.soe.auth.AbsCredentialProvider;
import com.tencent.cloud.soe.entity.OralEvaluationRequest;
import com.tencent.cloud.soe.entity.UserInfo;
import com.tencent.cloud.soe.task.net.networktime.QCloudServiceTimeManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class WebsocketParamUtils {

    /**
     * 构建服务端请求url
     *
     * @throws UnsupportedEncodingException
     */
    public static String buildServerUrl(Map<String, String> websocketParams, UserInfo userInfo, AbsCredentialProvider credentialProvider) throws UnsupportedEncodingException {

        // Both strings come from iterating the same map, so they list the parameters in the same
        // order, which the signature depends on.
        String paramUrl = paramToQueryString(websocketParams, false);
        String encodeParamUrl = paramToQueryString(websocketParams, true);

        String urlPrefix = "wss://soe.cloud.tencent.com/soe/api/";
        String server_url;
        // paramToQueryString returns null for a null or empty map, and TextUtils.isEmpty treats
        // null as empty, so that case yields the bare prefix with no appid or signature.
        if (!TextUtils.isEmpty(encodeParamUrl)) {
            // 拼请求字符串
            String signUrl = String.format(Locale.CHINESE, "%s%s?%s", "soe.cloud.tencent.com/soe/api/", userInfo.getAppid(), paramUrl);
            String signature = URLEncoder.encode(credentialProvider.getOralEvaluationSign(signUrl), "UTF-8");

            server_url = String.format(Locale.CHINESE, "%s%s?%s&signature=%s", urlPrefix, userInfo.getAppid(), encodeParamUrl, signature);
        } else {
            server_url = urlPrefix;
        }

        return server_url;
    }

    public static Map<String, String> buildWebsocketParams(String cosKey, OralEvaluationRequest oralEvaluationRequest, UserInfo userInfo) {
        // Both refreshes happen before the timestamp and diff time are read below.
        QCloudServiceTimeManager.getInstance().updateServiceTime();
        oralEvaluationRequest.updateTimestamp();

        // TreeMap keeps keys sorted, so the query strings come out in key order. Later puts
        // overwrite any API parameter that has the same name.
        TreeMap<String, String> websocketParams = new TreeMap<>();
        // 添加参数
        for (String paramName : oralEvaluationRequest.getApiParams().keySet()) {
            Object param = oralEvaluationRequest.getApiParam(paramName);
            websocketParams.put(paramName, String.valueOf(param));
        }

        websocketParams.put("secretid",  userInfo.getSecretId());
        websocketParams.put("timestamp", String.valueOf(oralEvaluationRequest.getTimestamp() + QCloudServiceTimeManager.getInstance().getDiffTime()));
        // The expiry adds 10*60*60 = 36000 to the same base used for timestamp; for example, a
        // base of 1000 gives expired = 37000.
        websocketParams.put("expired", String.valueOf(oralEvaluationRequest.getTimestamp() + 10 * 60 * 60 + QCloudServiceTimeManager.getInstance().getDiffTime()));
        websocketParams.put("nonce", String.valueOf(oralEvaluationRequest.getTimestamp() + QCloudServiceTimeManager.getInstance().getDiffTime()));
        websocketParams.put("voice_id", cosKey);
        return websocketParams;
    }


    /**
     * Joins key=value pairs with &; for example, {a=1, b="x y"} gives "a=1&b=x y" raw and
     * "a=1&b=x+y" encoded.
     */
    private static String paramToQueryString(Map<String, String> params, boolean withEncode) throws UnsupportedEncodingException {
        if (params == null || params.isEmpty()) {
            return null;
        }

        StringBuilder paramString = new StringBuilder();
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();

            if (!first) {
                paramString.append("&");
            }

            // 字符串拼接编码
            if (withEncode) {
                paramString.append(URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8"));
            } else {
                paramString.append(key).append("=").append(value);
            }
            first = false;
        }
        return paramString.toString();
    }

}
