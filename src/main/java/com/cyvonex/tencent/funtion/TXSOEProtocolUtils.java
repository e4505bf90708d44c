/*
 * Links a HyperWebView page to the speech-evaluation recorder. startRecord checks the context and
 * the request JSON, then starts a recording through the TXNewEvaluationUtils singleton with a
 * listener that forwards each recorder event to the page. Each notification is a JSON envelope of
 * flag, msg and data, sent through invokeJsMethod under "txsoe", with flag 0 for events and 1 for
 * errors. cancelRecord and stopRecord just forward to the same singleton, which acts on its latest
 * run.
 */
package com.cyvonex.tencent.funtion;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.cyvonex.libs.hyper.webview.HyperWebView;
import com.soldetra.feature.bravenia.business.tencent.bean.TXResultBean;
import com.soldetra.feature.bravenia.business.tencent.bean.TXSOEBean;
import com.cyvonex.tencent.speech.ResultListener;
import com.cyvonex.tencent.speech.TXNewEvaluationUtils;
import com.cyvonex.tencent.utils.TXVLog;

import org.json.JSONObject;

public class TXSOEProtocolUtils {
    private static final String TAG = "TXSOEProtocolUtils";

    /**
     * Exceptions are swallowed, so a failed volume update is dropped without notice.
     */
    public static void notifyVolume(final HyperWebView webView, int i) {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("flag", 0);
            jSONObject.put("msg", "");
            JSONObject jSONObject2 = new JSONObject();
            jSONObject2.put("volume", i);
            jSONObject.put("data", jSONObject2);
            webView.invokeJsMethod("txsoe", "volume", jSONObject,null);
            TXVLog.d("TXEvaluationUtils", "volume data:" + jSONObject);
        } catch (Exception unused) {
        }
    }

    public static void notifyMessage(final HyperWebView webView, TXResultBean tXResultBean) {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("flag", 0);
            jSONObject.put("msg", "");
            // The Gson output is reparsed into an org.json object so that data nests as an object,
            // not as a quoted string.
            jSONObject.put("data", new JSONObject(new Gson().toJson(tXResultBean)));
            webView.invokeJsMethod("txsoe", "message", jSONObject,null);
            TXVLog.d("TXEvaluationUtils", "message data:" + jSONObject);
        } catch (Exception unused) {
        }
    }

    /**
     * Unlike the other notifiers, a failure here becomes an error notification, so the page still
     * gets its "result" call, then with flag 1.
     */
    public static void notifySuccess(final HyperWebView webView, TXResultBean tXResultBean) {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("flag", 0);
            jSONObject.put("msg", "");
            jSONObject.put("data", new JSONObject(new Gson().toJson(tXResultBean)));
            webView.invokeJsMethod("txsoe", "result", jSONObject,null);
            TXVLog.d("TXEvaluationUtils", "success data:" + jSONObject);
        } catch (Exception e) {
            notifyError(webView, "result error");
        }
    }

    /**
     * Errors reuse the "result" method name, so the page tells them from successes by flag; data
     * is an empty string, not an object.
     */
    public static void notifyError(final HyperWebView webView, String str) {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("flag", 1);
            jSONObject.put("msg", str);
            jSONObject.put("data", "");
            webView.invokeJsMethod("txsoe", "result", jSONObject,null);
            TXVLog.d("TXEvaluationUtils", "error data:" + jSONObject);
        } catch (Exception unused) {
        }
    }

    public static void cancelRecord() {
        TXNewEvaluationUtils.getInstance().cancelRecord();
    }

    public static void stopRecord() {
        TXNewEvaluationUtils.getInstance().stopRecord();
    }

    public static void startRecord(final HyperWebView webView, String str) {
        final Context context = webView.getContext();
        // An Activity is required because the recorder requests the microphone permission through
        // it.
        if (!(context instanceof Activity)) {
            notifyError(webView, "activity is null");
            return;
        }
        TXSOEBean tXSOEBean = (TXSOEBean) TXDataParseUtils.getBean(TXSOEBean.class, str);
        // getBean yields null for null or unparsable JSON, which is reported as "data error".
        if (tXSOEBean == null) {
            notifyError(webView, "data error");
        } else if (tXSOEBean.textType != 3 && TextUtils.isEmpty(tXSOEBean.text)) {
            notifyError(webView, "text is null");
        } else {
            TXNewEvaluationUtils.getInstance().startRecord((Activity) context, tXSOEBean, new ResultListener() {
                @Override
                public void onError(String str) {
                    TXSOEProtocolUtils.notifyError(webView, str);
                }

                @Override
                public void onMessage(TXResultBean tXResultBean) {
                    TXSOEProtocolUtils.notifyMessage(webView, tXResultBean);
                }

                @Override
                public void onSuccess(TXResultBean tXResultBean) {
                    TXSOEProtocolUtils.notifySuccess(webView, tXResultBean);
                }

                @Override
                public void onVolume(float f) {
                    // Volume is truncated, so 37.8 is sent as 37.
                    TXSOEProtocolUtils.notifyVolume(webView, (int) f);
                }

                @Override
                public void onVadStop() {
                    // A VAD stop reaches the page as an error, not as a result.
                    TXSOEProtocolUtils.notifyError(webView, "vad cancelled");
                }
            });
        }
    }
}
