// Stand-in for iFlytek AIKit's AiHelper (the vendor SDK and its native engine are not served).
// It keeps the keyword sets loaded from their files and, instead of listening to the audio it is
// written, reports the keyword it is fed: feed(text) says what the user said; on the next audio
// chunk of a started session, if the text is one of the session's keywords, the ability's
// listener gets a "func_wake_up" result naming it. Initialisation succeeds when the app gives an
// app id, key and secret.
package com.iflytek.aikit.core;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AiHelper {
    private static final String TAG = "AiHelperStandIn";
    /** Error codes of this stand-in: bad parameters, no such data, engine not ready. */
    public static final int ERR_PARAM = 18301;
    public static final int ERR_NO_DATA = 18302;
    public static final int ERR_NOT_READY = 18303;

    private static final AiHelper INSTANCE = new AiHelper();

    private AuthListener authListener;
    private final Map<String, AiListener> listeners = new HashMap<>();
    private final Map<String, List<String>> dataSets = new HashMap<>();
    private final Map<String, String> specified = new HashMap<>();
    private final Map<Integer, Object> contexts = new HashMap<>();
    private boolean ready;
    private int nextHandle = 1;
    private String spoken;
    /** Audio bytes each session has been written, by handle id. */
    public final Map<Integer, Integer> bytesWritten = new HashMap<>();

    public static AiHelper getInst() {
        return INSTANCE;
    }

    public synchronized void registerListener(AuthListener listener) {
        authListener = listener;
    }

    public synchronized void registerListener(String ability, AiListener listener) {
        listeners.put(ability, listener);
    }

    public int initEntry(Context context, BaseLibrary.Params params) {
        boolean ok = params != null && notEmpty(params.appId) && notEmpty(params.apiKey)
                && notEmpty(params.apiSecret) && params.workDir != null && new File(params.workDir).isDirectory();
        AuthListener listener;
        synchronized (this) {
            ready = ok;
            listener = authListener;
        }
        int code = ok ? 0 : ERR_PARAM;
        if (listener != null) {
            listener.onAuthStateChange(ErrType.AUTH, code);
        }
        return code;
    }

    /** Loads each custom text of the request: one keyword a line, a trailing ';' dropped. */
    public synchronized int loadData(String ability, AiRequest request) {
        if (!ready) {
            return ERR_NOT_READY;
        }
        if (request.customText.isEmpty()) {
            return ERR_PARAM;
        }
        for (Map.Entry<String, String> entry : request.customText.entrySet()) {
            List<String> words = new ArrayList<>();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream(entry.getValue()), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    line = line.trim();
                    if (line.endsWith(";")) {
                        line = line.substring(0, line.length() - 1).trim();
                    }
                    if (!line.isEmpty()) {
                        words.add(line);
                    }
                }
            } catch (IOException e) {
                return ERR_NO_DATA;
            }
            dataSets.put(ability + "/" + entry.getKey(), words);
        }
        return 0;
    }

    public synchronized int unLoadData(String ability, String key, int index) {
        dataSets.remove(ability + "/" + key);
        if (key.equals(specified.get(ability))) {
            specified.remove(ability);
        }
        return 0;
    }

    public synchronized int specifyDataSet(String ability, String key, int[] index) {
        if (!dataSets.containsKey(ability + "/" + key)) {
            return ERR_NO_DATA;
        }
        specified.put(ability, key);
        return 0;
    }

    public synchronized AiHandle start(String ability, AiRequest request, Object usrContext) {
        if (!ready || !specified.containsKey(ability)) {
            return new AiHandle(-1, ERR_NOT_READY, ability);
        }
        AiHandle handle = new AiHandle(nextHandle++, 0, ability);
        contexts.put(handle.getId(), usrContext);
        bytesWritten.put(handle.getId(), 0);
        return handle;
    }

    /** What the user says next, as the engine would hear it. */
    public synchronized void feed(String text) {
        spoken = text;
    }

    public int write(AiRequest request, AiHandle handle) {
        if (handle == null || handle.getCode() != 0 || request.payload == null) {
            return ERR_PARAM;
        }
        String keyword = null;
        AiListener listener;
        Object usrContext;
        synchronized (this) {
            Integer total = bytesWritten.get(handle.getId());
            if (total == null) {
                return ERR_NOT_READY;
            }
            byte[] data = request.payload.data;
            bytesWritten.put(handle.getId(), total + (data == null ? 0 : data.length));
            List<String> words = dataSets.get(handle.ability + "/" + specified.get(handle.ability));
            if (spoken != null && words != null) {
                for (String word : words) {
                    if (word.equalsIgnoreCase(spoken.trim())) {
                        keyword = word;
                    }
                }
                spoken = null;
            }
            listener = listeners.get(handle.ability);
            usrContext = contexts.get(handle.getId());
        }
        if (keyword != null && listener != null) {
            listener.onResult(handle.getId(), Collections.singletonList(
                    new AiResponse("func_wake_up", result(keyword).getBytes(StandardCharsets.UTF_8))), usrContext);
        }
        return 0;
    }

    public synchronized int end(AiHandle handle) {
        if (handle == null) {
            return ERR_PARAM;
        }
        contexts.remove(handle.getId());
        return 0;
    }

    private static String result(String keyword) {
        try {
            JSONObject item = new JSONObject().put("keyword", keyword);
            return new JSONObject().put("rlt", new JSONArray().put(item)).toString();
        } catch (JSONException e) {
            Log.e(TAG, "result", e);
            return "{}";
        }
    }

    private static boolean notEmpty(String s) {
        return s != null && !s.isEmpty();
    }
}
