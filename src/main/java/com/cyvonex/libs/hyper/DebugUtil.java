/*
 * Logs each hybrid bridge event under one tag and keeps the most recent lines in a shared list.
 * Every track method formats one line and passes it to record, which is the only writer of that
 * list.
 */
package com.cyvonex.libs.hyper;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Trace of the hybrid bridge traffic: each call, parse, answer and error is logged and the latest
 * ones are kept in {@link #records} (oldest first) for a debug view to read.
 */
public final class DebugUtil {
    private static final String TAG = "HyperDebug";
    private static final int MAX_RECORDS = 200;

    /**
     * Readers on another thread should lock on records, as record does, before iterating it.
     */
    public static final List<String> records = new ArrayList<>();

    private DebugUtil() {
    }

    /**
     * Appends and trims under one lock, so the list never holds more than MAX_RECORDS lines;
     * adding the 201st line drops the oldest one at index 0.
     */
    private static void record(String line) {
        Log.d(TAG, line);
        synchronized (records) {
            records.add(line);
            if (records.size() > MAX_RECORDS) {
                records.remove(0);
            }
        }
    }

    public static void trackUrl(String url, String pageUrl) {
        record("call " + url + " from " + pageUrl);
    }

    public static void trackEnd(String url, long costMs) {
        record("done " + url + " in " + costMs + " ms");
    }

    public static void trackUrlLoadEnd(String url, long costMs) {
        record("load " + url + " in " + costMs + " ms");
    }

    public static void trackParse(String url, String module, String method, String callbackKey) {
        record("parse " + url + " -> " + module + "." + method + " #" + callbackKey);
    }

    public static void trackErrorMessage(String url, String message) {
        record("error " + url + ": " + message);
    }

    public static void trackInvokeJs(String script, String pageUrl, String module, String method, String callbackId) {
        record("js " + module + "." + method + " #" + callbackId + " on " + pageUrl + ": " + script);
    }

    /**
     * The whole JSON object is written into the line through its text form.
     */
    public static void trackH5Callback(String callbackId, JSONObject data) {
        record("answer #" + callbackId + ": " + data);
    }
}
