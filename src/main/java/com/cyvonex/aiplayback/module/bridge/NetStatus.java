package com.cyvonex.aiplayback.module.bridge;

import android.content.Context;

import androidx.annotation.Keep;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.aiplayback.widget.utils.NetStatusUtils;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.webview.BridgeMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The page's network module ("netstatus"): answers the current network type (1 Wi-Fi, 2 mobile,
 * 0 none), as the screen also reports it on changes.
 */
@com.cyvonex.libs.hyper.Module(
        name = "netstatus",
        forWebView = true,
        forWeex = false
)
@Keep
public class NetStatus extends HyperModule {

    @JSMethod
    public void getNetStatus(JSCallback callback) {
        Context context = getContext();
        JSONObject data = new JSONObject();
        try {
            data.put("status", NetStatusUtils.getNetType(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.invoke(new BridgeMessage(data));
    }
}
