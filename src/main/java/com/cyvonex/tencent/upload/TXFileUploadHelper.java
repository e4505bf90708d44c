/*
 * Sends a recording file to uploadUrl as a multipart form with one "file" part typed audio/wav,
 * using one shared client, and reports the outcome through the given callback. A missing file
 * fails at once on the calling thread. Otherwise the request runs asynchronously, and the callback
 * is called from OkHttp's worker thread, not the main thread.
 */
package com.cyvonex.tencent.upload;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import callback.ResultCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads an evaluation's recording to the file service ({@link #uploadUrl}, a multipart "file"
 * part) and hands back the URL the service answers with ({"code":200,"data":{"url":...}}).
 */
public final class TXFileUploadHelper {
    /** Where recordings are uploaded: the app's backend when the setting everyday.backend.url names one. */
    public static volatile String uploadUrl = System.getProperty("everyday.backend.url") == null
            ? "https://service.example/daily/upload" : System.getProperty("everyday.backend.url") + "upload";

    /**
     * One client serves all uploads, so its connection pool is reused; the write timeout is the
     * longest because the body is the whole recording.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    private TXFileUploadHelper() {
    }

    public static void uploadFile(Context context, String filePath, final ResultCallback<String> callback) {
        File file = new File(filePath);
        // Also fails for a directory, since isFile is false for one.
        if (!file.isFile()) {
            callback.onFail("no such file: " + filePath);
            return;
        }
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(file, MediaType.get("audio/wav")))
                .build();
        Request request = new Request.Builder().url(uploadUrl).post(body).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // String.valueOf keeps a null exception message from throwing; it becomes the text
                // null.
                callback.onFail(String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body() != null ? response.body().string() : "";
                // The body was already read into text, so it can be closed; code and isSuccessful
                // read only status data and still work afterwards.
                response.close();
                try {
                    JSONObject json = new JSONObject(text);
                    // The body's own code wins over the HTTP status, which is used only when the
                    // JSON has no numeric code. For example, HTTP 200 with {"code":500} fails, and
                    // HTTP 200 with {"code":200,"data":{"url":"u"}} succeeds with u.
                    int code = json.optInt("code", response.code());
                    JSONObject data = json.optJSONObject("data");
                    String url = data != null ? data.optString("url", "") : "";
                    if (response.isSuccessful() && code >= 200 && code < 300 && !url.isEmpty()) {
                        callback.onSuccess(url);
                    } else {
                        callback.onFail("upload failed: " + response.code() + " " + json.optString("msg"));
                    }
                } catch (JSONException e) {
                    // An empty or non-JSON body, such as an HTML error page, ends here with only
                    // the HTTP status in the message.
                    callback.onFail("upload failed: " + response.code());
                }
            }
        });
    }
}
