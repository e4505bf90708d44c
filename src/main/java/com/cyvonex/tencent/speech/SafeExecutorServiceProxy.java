package com.cyvonex.tencent.speech;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * One background thread for an evaluation's file work (PCM frames, WAV, upload). Work handed to
 * it after shutdown is dropped instead of throwing.
 */
public final class SafeExecutorServiceProxy {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void execute(Runnable task) {
        if (executor.isShutdown()) {
            Log.w("SafeExecutor", "dropped after shutdown: " + task);
            return;
        }
        try {
            executor.execute(task);
        } catch (RejectedExecutionException e) {
            Log.w("SafeExecutor", "dropped after shutdown: " + task);
        }
    }

    public void shutdown() {
        executor.shutdown();
    }
}
