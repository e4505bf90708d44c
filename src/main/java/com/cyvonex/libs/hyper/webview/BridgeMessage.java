/*
 * Holds one JSON payload in a final field set at construction.
 */
package com.cyvonex.libs.hyper.webview;

import org.json.JSONObject;

public final class BridgeMessage {

    public final JSONObject payload;

    public BridgeMessage(JSONObject payload) {
        this.payload = payload;
    }
}
