/*
 * Watches for heartbeats from the H5 page and shows a back view when none arrives within 10
 * seconds. init must run first, because it stores the view and creates the main-looper Handler and
 * the timeout task; without them heartbeats arm no timer. Each heartbeat hides the view and
 * re-arms the timer. pause cancels the timer, and resume re-arms it only once a heartbeat has been
 * seen. This class never makes the view visible for the dinoai business.
 */
package com.cyvonex.aiplayback.module.helper;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.cyvonex.aiplayback.PlaybackInit;
import com.cyvonex.aiplayback.widget.utils.PBLog;

/**
 * AiClass 心跳监控工具类
 * 用于监控 Web 页面的心跳，并在 10 秒内未收到心跳时显示控件
 */
public class AiClassHeartbeatManager {
    private static final String TAG = "AiClassHeartbeatManager";
    /**
     * 10 000 ms. Each heartbeat pushes the deadline this far out again.
     */
    private static final long HEARTBEAT_TIMEOUT = 10 * 1000; // 10 秒

    private Handler heartbeatHandler;
    private Runnable heartbeatTimeoutRunnable;
    private View backView;

    /**
     * Stays true from the first heartbeat on, across pause, so resume knows whether a countdown
     * should run.
     */
    private boolean heartbeatStarted = false; // 心跳是否开始接收（至少收到了一次心跳）
    private boolean isPaused = false; // 是否处于暂停状态
    private HeartbeatCallback heartbeatCallback; // 心跳回调

    /**
     * 心跳回调接口
     */
    public interface HeartbeatCallback {
        void onHeartbeatReceived();
    }

    /**
     * 初始化心跳监控
     */
    public void init(View backView) {
        this.backView = backView;
        // Outside dinoai the view starts visible and stays so until the first heartbeat hides it;
        // no countdown runs before that heartbeat.
        if (!"dinoai".equals(PlaybackInit.business)) {
            this.backView.setVisibility(View.VISIBLE);
        }
        // The main looper makes the timeout run on the UI thread, where the view may be touched.
        heartbeatHandler = new Handler(Looper.getMainLooper());

        heartbeatTimeoutRunnable = () -> {
            onHeartbeatTimeout(); // 10秒内未收到心跳时显示控件
        };
    }

    /**
     * 心跳超时 10s 显示控件
     */
    public void onHeartbeatTimeout() {
        PBLog.d(TAG, "Heartbeat timeout, show back button");
        showBackButton();
    }

    /**
     * 当收到心跳时调用
     */
    public void onHeartbeat() {
        PBLog.d(TAG, "Received heartbeat from H5");
        heartbeatStarted = true; // 标记心跳已开始接收

        if (backView != null) {
            backView.setVisibility(View.GONE);
        }

        // 通知心跳回调
        if (heartbeatCallback != null) {
            heartbeatCallback.onHeartbeatReceived();
        }
        // While paused, the view is still hidden and the callback still told, but the timer stays
        // off until resume.
        if (isPaused) {
            return;
        }

        startHeartbeatTimeout();
    }

    /**
     * 设置心跳回调
     */
    public void setHeartbeatCallback(HeartbeatCallback callback) {
        this.heartbeatCallback = callback;
    }

    /**
     * 显示控件
     */
    private void showBackButton() {
        // The business is checked again here as well as in init, so a timeout never shows the view
        // for dinoai.
        if (backView != null && !"dinoai".equals(PlaybackInit.business)) {
            backView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 开始心跳超时倒计时
     */
    private void startHeartbeatTimeout() {
        if (heartbeatHandler != null && heartbeatTimeoutRunnable != null) {
            // Removing first keeps at most one pending timeout. For example, heartbeats at 0 s and
            // 4 s leave a single deadline at 14 s, not two at 10 s and 14 s.
            heartbeatHandler.removeCallbacks(heartbeatTimeoutRunnable);
            heartbeatHandler.postDelayed(heartbeatTimeoutRunnable, HEARTBEAT_TIMEOUT);
        }
    }

    /**
     * 停止心跳超时倒计时
     */
    private void stopHeartbeatTimeout() {
        if (heartbeatHandler != null && heartbeatTimeoutRunnable != null) {
            heartbeatHandler.removeCallbacks(heartbeatTimeoutRunnable);
        }
    }

    /**
     * 暂停心跳监控
     */
    public void pause() {
        isPaused = true;
        stopHeartbeatTimeout();
    }

    /**
     * 恢复心跳监控
     */
    public void resume() {
        isPaused = false;

        // 如果心跳已开始接收，恢复超时检测
        if (heartbeatStarted) {
            startHeartbeatTimeout();
        }
    }

    /**
     * 销毁资源
     */
    public void destroy() {
        stopHeartbeatTimeout();
        if (heartbeatHandler != null) {
            // Clears everything still queued on this handler. After destroy, init must run again
            // before any timer can be armed.
            heartbeatHandler.removeCallbacksAndMessages(null);
            heartbeatHandler = null;
        }
        heartbeatTimeoutRunnable = null;
        backView = null;
    }
}
