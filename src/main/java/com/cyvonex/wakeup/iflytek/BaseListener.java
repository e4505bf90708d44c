/*
 * Supplies default callbacks for the AIKit engine. The base AI listener logs each result, adding
 * the user context when one is given, and ignores events and errors. The base auth listener logs
 * each auth state change with its error type and code. Subclasses can override just the callbacks
 * they need.
 */
package com.cyvonex.wakeup.iflytek;

import com.iflytek.aikit.core.AiListener;
import com.iflytek.aikit.core.AiResponse;
import com.iflytek.aikit.core.AuthListener;
import com.iflytek.aikit.core.ErrType;
import com.cyvonex.wakeup.iflytek.utils.WakeLog;

import java.util.List;

public class BaseListener {
    public static class BaseAiListener implements AiListener {
        @Override
        public void onResult(int handleId,
                             List<AiResponse> outputData,
                             Object usrContext) {
            if (usrContext != null) {
                WakeLog.i("WakeUpRunnable", "base on result" + usrContext);
            } else {
                WakeLog.i("WakeUpRunnable", "base on result");
            }
        }

        @Override
        public void onEvent(int handleId,
                            int eventType,
                            List<AiResponse> outputData,
                            Object usrContext) {
        }

        /**
         * Errors are ignored here, so a subclass that does not override onError is not told of
         * failures.
         */
        @Override
        public void onError(int handleId,
                            int err,
                            String msg,
                            Object usrContext) {
        }
    }

    public static class BaseAuthListener implements AuthListener {
        @Override
        public void onAuthStateChange(ErrType type, int code) {
            WakeLog.d("WakeUpRunnable", "errorType:" + type + " code:" + code);
        }
    }

}
