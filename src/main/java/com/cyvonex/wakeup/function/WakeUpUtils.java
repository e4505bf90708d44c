/*
 * Bridges a web page's speech-recognition request to the wake-up engine. start parses the page's
 * JSON into keywords and joins them with commas. It then checks that the view sits in an Activity
 * and that recording can be requested, and reaches startRecognition through the permission helper.
 * Engine callbacks and every early failure go back to the page through the same
 * receiveSpeechRecognition script function: flag 0 with the result in data, or flag 1 with the
 * error in msg. stop halts the shared engine.
 */
package com.cyvonex.wakeup.function;

import app.util2.PermissionHelper;

import callback.PermissionRequestCallback;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cyvonex.libs.hyper.webview.HyperWebView;
import com.cyvonex.wakeup.function.bean.StartWakeUpBean;
import com.cyvonex.wakeup.iflytek.WakeUpHelper;
import com.cyvonex.wakeup.inter.WakeUpListener;

import org.json.JSONObject;

/**
 * 语音识别工具类
 */
public class WakeUpUtils {

    /**
     * Passed unchanged as the mode argument of PermissionHelper.requestPermissions. It is public
     * and non-final, so other code may change it before start runs.
     */
    public static int permissionMode = 2;

    /**
     * 在有权限的前提下调用，开始听取
     * @param webView webView
     * @param contents 听取内容
     */
    public static void startRecognition(Context context, final HyperWebView webView, StringBuilder contents){
        startOnPermission(context, webView, contents);
    }

    /**
     * 调用听取失败
     */
    public static void notifyStartError( final HyperWebView webView,final String msg) {
        // 发送J2JS消息
        try {
            // Exceptions while building or sending the message are caught and ignored, so the page
            // then receives nothing.
            JSONObject obj = new JSONObject();
            obj.put("flag", 1);
            obj.put("msg", msg);
            obj.put("data", "");
            String functionName = "receiveSpeechRecognition";
            webView.invokeJsMethod("playback",functionName,obj, null);
        } catch (Exception e) {

        }
    }

    /**
     * 调用听取成功
     * @param msg 返回结果
     */
    public static void notifyStartSuccess(final HyperWebView webView, final String msg) {
        // 发送J2JS消息
        try {
            JSONObject obj = new JSONObject();
            obj.put("flag", 0);
            obj.put("msg", "");
            obj.put("data", msg);

            String functionName = "receiveSpeechRecognition";

            webView.invokeJsMethod("playback",functionName, obj, null);
        } catch (Exception e) {

        }
    }

    /**
     * 开始语音识别方法
     * @param webView webView
     * @param jsData data
     */
    public static void start(final HyperWebView webView, String jsData){
        StartWakeUpBean bean = WUDataParseUtils.getBean(StartWakeUpBean.class, jsData);

        // A null bean covers both unparsable JSON and errors caught inside getBean.
        if (bean == null || bean.content.isEmpty()) {
            notifyStartError(webView, "content error");
            return;
        }

        final StringBuilder contents = new StringBuilder();
        // Each keyword is followed by a comma, so ["hello","stop"] becomes "hello,stop," and the
        // trailing comma is passed to the engine.
        for (String content : bean.content) {
            contents.append(content).append(",");
        }
        if (TextUtils.isEmpty(contents)) {
            notifyStartError(webView, "content error");
            return;
        }

        final Context context = webView.getContext();
        // The permission request needs an Activity, so any other context is reported to the page
        // as a view status error.
        if (!(context instanceof Activity)) {
            notifyStartError(webView, "webview status error");
            return;
        }

        final Activity activity = (Activity) context;

        String[] permissions = new String[]{
                Manifest.permission.RECORD_AUDIO,
        };

         // 是否允许录音
        boolean audioRecord = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
         // 是否需要向用户说明
        boolean needDescribe = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO);

        // The request goes ahead only when audio is already granted or the system would show a
        // rationale; otherwise the page gets a permission error and no request is made.
        if (audioRecord || needDescribe) {
            PermissionRequestCallback callback = new PermissionRequestCallback() {
                @Override
                public void onPermissionRequestSuccess() {
                    startRecognition(context, webView, contents);
                }

                @Override
                public void onPermissionRequestDenied() {
                    notifyStartError(webView, "permission error");
                }

                @Override
                public void onPermissionRequestNeverAskAgain() {
                    notifyStartError(webView, "permission error");
                }
            };
            PermissionHelper.requestPermissions((Activity)context, permissions, permissionMode, callback);
        } else {
            notifyStartError(webView, "permission error");
        }
    }



    private static void startOnPermission(Context context, final HyperWebView webView, final StringBuilder keyWord){
        // init runs on every start with the application context, so the singleton keeps a context
        // that outlives the Activity.
        WakeUpHelper.getInstance().init(context.getApplicationContext());
        WakeUpHelper.getInstance().start(keyWord.toString(), new WakeUpListener() {
            @Override
            public void onWakeUpError(final String msg) {
                // The wake_up_finish message arrives through the error callback but is not
                // forwarded to the page.
                if ("wake_up_finish".equals(msg)) {
                    return;
                }
                // 发送J2JS消息
                notifyStartError(webView, msg);
            }

            @Override
            public void onWakeUpSuccess(String msg) {
                // 发送J2JS消息
                notifyStartSuccess(webView, msg);
            }
        });
    }

    public static void stop(){
        WakeUpHelper.getInstance().stop();
    }

}
