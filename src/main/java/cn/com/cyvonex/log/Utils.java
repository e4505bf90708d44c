/*
 * Tells whether a string is a JSON object or array by trying to parse it with org.json and
 * reporting whether that worked.
 */
package cn.com.cyvonex.log;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks of the log store.
 */
public final class Utils {
    private Utils() {
    }

    /** True when text is a JSON object or array. */
    public static boolean isJsonFormat(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        String trimmed = text.trim();
        try {
            // Only the first non-blank character picks the parser, so scalars such as 42 or true
            // fall through to false below.
            if (trimmed.startsWith("{")) {
                new JSONObject(trimmed);
                return true;
            }
            if (trimmed.startsWith("[")) {
                new JSONArray(trimmed);
                return true;
            }
        } catch (JSONException e) {
            return false;
        }
        return false;
    }
}
