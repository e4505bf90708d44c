/*
 * Callback interface through which a bridge call delivers its JSON result.
 */
package com.cyvonex.libs.hyper.webview;

import org.json.JSONObject;

public interface BridgeCallback {
    void onResult(JSONObject data);
}
