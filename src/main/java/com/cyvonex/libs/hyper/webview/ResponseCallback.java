/*
 * Returns a module's result to the page for one bridge call. It holds the WebView only through a
 * WeakReference, so a pending callback does not keep the view reachable, and it drops the reply
 * once the view is gone. The reply wraps the BridgeMessage payload as responseId plus responseData
 * with code 200 and data, and runs it through HyperBridgeUtils.buildReceiveScript.
 */
package com.cyvonex.libs.hyper.webview;

import android.webkit.WebView;

import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.libs.hyper.DebugUtil;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseCallback implements JSCallback {
    public final WeakReference webViewRef;
    public final String callbackId;

    public ResponseCallback(WebView webView, String id) {
        webViewRef = new WeakReference(webView);
        callbackId = id;
    }

    @Override
    public final void invoke(Object data) {
        String callbackId = this.callbackId;
        final Reference ref = this.webViewRef;
        if (ref.get() == null) {
            return;
        }

        // The type check runs only while the view is alive. Because putting null removes a key in
        // org.json, the reply has no message field, and a null callbackId leaves out responseId.
        if (!(data instanceof BridgeMessage)) {
            throw new IllegalArgumentException("回调数据类型非法，请使用 ResponseBody！");
        }

        BridgeMessage body = (BridgeMessage) data;

        JSONObject current = null;
        try {
            JSONObject dataObject = new JSONObject();
            dataObject.put("code", 200);
            dataObject.put("message", null);
            dataObject.put("data", body.payload);

            current = new JSONObject();
            current.put("responseId", callbackId);
            current.put("responseData", dataObject);
        } catch (JSONException e) {
            e.printStackTrace();
            current = null;
        }
        DebugUtil.trackH5Callback(callbackId, current);
        String script = HyperBridgeUtils.buildReceiveScript(current);
        ((WebView) ref.get()).evaluateJavascript(script, null);
    }

    @Override
    public final void invokeAndKeepAlive(Object data) {
        this.invoke(data);
    }
}
