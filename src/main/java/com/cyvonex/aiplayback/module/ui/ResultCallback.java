/*
 * Sends a bridge call's reply back to the activity according to the action the callback was built
 * with. Action 0 goes to notifyNetStatusResult and any other value goes to notifyPageStatusResult;
 * neither of these takes any action.
 */
package com.cyvonex.aiplayback.module.ui;

import com.cyvonex.libs.hyper.webview.BridgeCallback;

import org.json.JSONObject;

// H5 调用结果回调：0=网络状态，其他=前后台状态
public final class ResultCallback implements BridgeCallback {

    public final int action;

    public ResultCallback(int i) {
        this.action = i;
    }

    @Override
    public final void onResult(JSONObject jSONObject) {
        switch (this.action) {
            case 0:
                AiPlayBackActivity.notifyNetStatusResult(jSONObject);
                return;
            default:
                AiPlayBackActivity.notifyPageStatusResult(jSONObject);
                return;
        }
    }
}
