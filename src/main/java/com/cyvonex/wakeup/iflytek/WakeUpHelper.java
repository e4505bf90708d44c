/*
 * Keeps one wake-up session running at a time on a single background thread. A lazily built
 * singleton owns a single-thread executor. start stops any current runnable and then queues a new
 * one with the listener and keyword string; stop ends and clears the current one. start, stop and
 * release all hold audioRecordLock, so they never interleave.
 */
package com.cyvonex.wakeup.iflytek;

import android.annotation.SuppressLint;
import android.content.Context;

import com.cyvonex.wakeup.inter.IWakeUpHelper;
import com.cyvonex.wakeup.inter.WakeUpListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class WakeUpHelper implements IWakeUpHelper {

    private static final String TAG= "WakeUpManager";
    @SuppressLint("StaticFieldLeak")
    private static volatile WakeUpHelper instance = null;    // 单例
    private Context context;
    private ExecutorService singleThreadExecutor;    // 线程池
    private WakeUpRunnable currentRunnable;     // 当前录音线程
    public final Object audioRecordLock = new Object();
    public final AtomicBoolean isInitialized = new AtomicBoolean(false);

    private WakeUpHelper() {
        singleThreadExecutor =  Executors.newSingleThreadExecutor();
    }

    public static WakeUpHelper getInstance(){
        if (instance == null) {
            synchronized (WakeUpHelper.class){
                if (instance == null) {
                    instance = new WakeUpHelper();
                }
            }
        }

        return instance;
    }

    public void init(Context context){
        this.context = context.getApplicationContext();
    }

    @Override
    public void release(){
        synchronized (audioRecordLock){
            stop();
            // After release, the executor is null and the singleton is cleared, so the next
            // getInstance builds a fresh helper with a new executor.
            if (singleThreadExecutor != null && !singleThreadExecutor.isShutdown()) {
                singleThreadExecutor.shutdownNow();
            }
            singleThreadExecutor = null;
            instance = null;
        }
    }
    
    @Override
    public void start(String data, WakeUpListener listener) {
        synchronized (audioRecordLock) {
            stop();
            // If the executor is gone, start does nothing and the listener is never called.
            if (singleThreadExecutor != null && !singleThreadExecutor.isShutdown()) {
                currentRunnable = new WakeUpRunnable(context, listener);
                currentRunnable.setKeyWord(data);
                singleThreadExecutor.execute(currentRunnable);
            }
        }
    }

    @Override
    public void stop() {
        synchronized (audioRecordLock) {
            if (currentRunnable != null) {
                currentRunnable.stop();
                currentRunnable.clearOnOver();
                currentRunnable = null;
            }
        }

    }
}
