/*
 * A web-page bridge module named ipadcommon with two calls. ipadRouter hands a route string to the
 * app router and navigates from the WebView's context; it ignores empty routes and swallows any
 * exception. postHeartbeat passes an H5 heartbeat to the hosting AiPlayBackActivity's heartbeat
 * manager, or posts a PBHeartbeat on the event bus when the host is any other context.
 */
package com.cyvonex.aiplayback.module.bridge;

import app.config.RouterConfig;

import eventbus.EventBusManager;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.aiplayback.bean.PBHeartbeat;
import com.cyvonex.aiplayback.module.helper.AiClassHeartbeatManager;
import com.cyvonex.aiplayback.module.ui.AiPlayBackActivity;
import com.cyvonex.aiplayback.widget.utils.PBLog;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Param;

@com.cyvonex.libs.hyper.Module(
        name = "ipadcommon",
        forWebView = true,
        forWeex = false
)
@Keep
public class Ipadcommon extends HyperModule {
    private static final String TAG = "Ipadcommon";

    public Ipadcommon() {
    }

    @JSMethod
    public void ipadRouter(@Param("route") String route, JSCallback callback) {
        try {
            // Empty or null routes return silently, so nothing reaches the router.
            if (!TextUtils.isEmpty(route)) {
                if (this.webView != null && this.webView.getContext() != null) {
                    RouterConfig.config.build(route).navigation(this.webView.getContext());
                }

            }
        } catch (Exception e) {
        }
    }

    @JSMethod
    public void postHeartbeat(@Param("reftest") String info) {
        PBLog.d(TAG, "收到心跳信息 from h5: " + info);
        // With no WebView attached, the heartbeat is dropped entirely and is not even posted to
        // the bus.
        if (this.webView != null) {
            Context context = this.webView.getContext();
            if (context instanceof AiPlayBackActivity) {
                AiClassHeartbeatManager manager = ((AiPlayBackActivity)context).getHeartbeatManager();
                if (manager != null) {
                    manager.onHeartbeat();
                }
            } else {
                // Any non-AiPlayBackActivity host learns of the heartbeat only through a bus
                // subscriber, not a direct call.
                EventBusManager.getInstance().post(new PBHeartbeat());
            }
        }

    }
}
