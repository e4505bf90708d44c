/*
 * Lazily created singleton that starts speech-evaluation runs. Each startRecord overload ends in
 * one that asks for RECORD_AUDIO through PermissionHelper and, once the permission is granted,
 * calls startOnGrand. startOnGrand ignores fast repeated calls and resets a run that is still
 * recording. It then posts creation of a new TxSOERun to the main-thread handler, 500 ms later if
 * a reset happened. Only the newest run is kept, and stopRecord and cancelRecord act on it.
 */
package com.cyvonex.tencent.speech;

import app.util2.PermissionHelper;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.soldetra.feature.bravenia.business.tencent.bean.TXSOEBean;
import com.cyvonex.tencent.utils.TXFastClickUtil;

public class TXNewEvaluationUtils {
    /**
     * Passed unchanged to PermissionHelper; it is public and mutable, so a change applies to every
     * later request.
     */
    public static int permissionMode = 1;
    /**
     * volatile is needed by the double-checked locking in getInstance, so no thread sees a
     * half-built instance.
     */
    private static volatile TXNewEvaluationUtils instance;
    private TxSOERun TXSOERun;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The pending start, kept so that a newer start can remove it from the handler before it runs.
     */
    private Runnable nextRunnable;

    private TXNewEvaluationUtils() {
    }

    public void startRecord(final Activity activity, String text, final ResultListener resultListener) {
        startRecord(activity, text, 1, resultListener);
    }

    public void startRecord(final Activity activity, String text, int textType, final ResultListener resultListener) {
        TXSOEBean tXSOEBean = new TXSOEBean();
        tXSOEBean.textType = textType;
        tXSOEBean.text = text;
        startRecord(activity, tXSOEBean, resultListener);
    }

    public void startRecord(final Activity activity, TXSOEBean jsonBean, final ResultListener resultListener) {
        PermissionHelper.requestPermissions(activity, new String[]{"android.permission.RECORD_AUDIO"}, permissionMode, new callback.PermissionRequestCallback() {
            @Override
            public void onPermissionRequestSuccess() {
                startOnGrand(activity, jsonBean, resultListener);
            }

            @Override
            public void onPermissionRequestDenied() {
                // A null listener is allowed; denial and never-ask-again report the same message.
                if (resultListener != null) {
                    resultListener.onError("permission denied");
                }
            }

            @Override
            public void onPermissionRequestNeverAskAgain() {
                if (resultListener != null) {
                    resultListener.onError("permission denied");
                }
            }
        });
    }

    public void cancelRecord() {
        if (this.TXSOERun != null) {
            this.TXSOERun.cancelRecord();
        }
    }

    public void stopRecord() {
        if (this.TXSOERun != null) {
            this.TXSOERun.stopRecord();
        }
    }

    public void startOnGrand(final Context context, TXSOEBean tXSOEBean, ResultListener listener) {
        // A fast repeat is dropped silently, and the listener hears nothing.
        if (!TXFastClickUtil.isFastClick()) {
            int i2;
            if (this.TXSOERun != null && this.TXSOERun.isRecording) {
                this.TXSOERun.reset(false);
                i2 = 500;
            } else {
                i2 = 0;
            }
            // Removing the old runnable means only the latest request creates a run: two starts
            // inside a pending delay produce only the second one's run.
            if (this.nextRunnable != null) {
                this.handler.removeCallbacks(this.nextRunnable);
            }
            final TXSOEBean tXSOEBean2 = tXSOEBean;
            final ResultListener resultListener = listener;
            this.nextRunnable = new Runnable() {

                @Override
                public void run() {
                    TXNewEvaluationUtils.this.createAndStartRun(context, tXSOEBean2, resultListener);
                }
            };
            this.handler.postDelayed(this.nextRunnable, (long) i2);
        }
    }

    public static TXNewEvaluationUtils getInstance() {
        if (instance == null) {
            synchronized (TXNewEvaluationUtils.class) {
                if (instance == null) {
                    instance = new TXNewEvaluationUtils();
                }
            }
        }
        return instance;
    }

    private void createAndStartRun(Context context, TXSOEBean tXSOEBean, ResultListener listener) {
        // The run gets the application context, not the Activity. The previous run is replaced, so
        // stop and cancel no longer reach it.
        this.TXSOERun = new TxSOERun(context.getApplicationContext());
        this.TXSOERun.startOnGrand(tXSOEBean, listener);
    }
}
