/*
 * Handles the value returned when HyperWebView runs the page's fetchMessageQueue script. It strips
 * the quotes around the string result and unescapes it with StringEscapes.escaper. It then reads
 * the result as one object with module, method and data, which is handed to HyperDispatcher. If
 * that parse fails, it reads the result as an array of command URLs and replays them one by one
 * through the view's BridgeWebViewClient.invokeCommand. The receiver keeps only the view it was
 * created for.
 */
package com.cyvonex.libs.hyper.webview;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;

import java.io.IOException;
import java.io.StringWriter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import text.escape.StringEscapes;
import text.translate.AggregateTranslator;

// hyper dispatch
public final class MessageReceiver implements ValueCallback {
    public final HyperWebView webView;

    public MessageReceiver(HyperWebView webView) {
        this.webView = webView;
    }

    @Override
    public final void onReceiveValue(Object value) {
        String messageQueueString = (String) value;
        HyperWebView webView = this.webView;
        String result = null;
        // Results of two chars or fewer are ignored, such as an empty JS string, which arrives as
        // just its two quotes.
        if (!TextUtils.isEmpty(messageQueueString) && messageQueueString.length() > 2) {
            // drop the quotes evaluateJavascript puts round a string result
            messageQueueString = messageQueueString.substring(1, messageQueueString.length() - 1);
            long translateStart = SystemClock.elapsedRealtime();
            AggregateTranslator translator = StringEscapes.escaper;
            if (messageQueueString != null) {
                try {
                    StringWriter writer = new StringWriter(messageQueueString.length() * 2);
                    int length = messageQueueString.length();
                    int index = 0;
                    while (index < length) {
                        // translate writes its own output and returns how many code points it
                        // consumed at index; zero means it left this position alone.
                        int consumed = translator.translate(messageQueueString, index, writer);
                        if (consumed == 0) {
                            // nothing translated here: copy the char, keeping surrogate pairs together
                            char current = messageQueueString.charAt(index);
                            writer.write(current);
                            int next = index + 1;
                            if (Character.isHighSurrogate(current) && next < length) {
                                char low = messageQueueString.charAt(next);
                                if (Character.isLowSurrogate(low)) {
                                    writer.write(low);
                                    index += 2;
                                    continue;
                                }
                            }
                            index = next;
                            continue;
                        }
                        // skip the code points consumed by the translator
                        for (int point = 0; point < consumed; point++) {
                            // consumed counts code points, not chars, so a surrogate pair moves
                            // index by 2.
                            index += Character.charCount(Character.codePointAt(messageQueueString, index));
                        }
                    }
                    result = writer.toString();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
            Log.e("hybrid", "translate time->" + (SystemClock.elapsedRealtime() - translateStart));
            try {
                // The object is dispatched only if module and method are non-empty and data is an
                // object; otherwise it is dropped without a log.
                JSONObject msgObject = new JSONObject(result);
                String moduleName = msgObject.optString("module");
                String method = msgObject.optString("method");
                JSONObject data = msgObject.optJSONObject("data");
                if (TextUtils.isEmpty(moduleName) || TextUtils.isEmpty(method) || data == null) {
                    return;
                }
                HyperDispatcher.INSTANCE.dispatch(moduleName, method, data);
            } catch (JSONException e) {
                e.printStackTrace();
                try {
                    // The array fallback runs only when the cached client is a
                    // BridgeWebViewClient. A JSONException from an element stops the loop, leaving
                    // later commands unrun.
                    if (webView.mCacheClient instanceof BridgeWebViewClient) {
                        JSONArray array = new JSONArray(result);
                        if (array.length() > 0) {
                            for (int i = 0; i < array.length(); ++i) {
                                String command = array.getString(i);
                                long commandStart = SystemClock.elapsedRealtime();
                                ((BridgeWebViewClient) webView.mCacheClient).invokeCommand(webView, command);
                                Log.e("hybrid", "invokeCommand time->" + (SystemClock.elapsedRealtime() - commandStart));
                            }
                        }
                    }
                } catch (JSONException e2) {

                    e2.printStackTrace();
                }
            }
        }
    }
}
