/*
 * Sends crash reports to a DataTransport client and tracks a level from 0 to 100. The level rises
 * while the bounded queue of a single-thread executor is full and falls otherwise. updateLevel
 * moves the level one step for each whole interval since it last changed. sendReport logs the
 * report name and notes whether it runs within two seconds of construction. It then hands an
 * urgent event with the payload to the transport, with a SendCallback that carries the completer
 * and the report.
 */
package reporting;

import app.interop.ResultHolder;
import app.lottie.UploadProgressCallback;
import config.ReportSettings;
import installation.CrashReport;

import android.os.SystemClock;
import android.util.Log;

import com.google.android.datatransport.Event;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class RateLimitedReporter {
    public final UploadProgressCallback transport;
    public final ResultHolder serializer;
    public final ArrayBlockingQueue<Runnable> queue;
    public final ThreadPoolExecutor executor;
    public final long startTime;
    public final double capacity;
    public final double decayRate;
    public final long intervalMs;
    public final int queueCapacity;
    public int level;
    public long lastUpdate;

    public RateLimitedReporter(UploadProgressCallback sdkClient, ReportSettings settings, ResultHolder resultHolder) {
        startTime = SystemClock.elapsedRealtime();
        capacity = settings.capacity;
        decayRate = settings.decayRate;
        intervalMs = ((long) settings.intervalSeconds) * 1000;
        transport = sdkClient;
        serializer = resultHolder;
        // The capacity is truncated to an int for the queue bound, so 9.7 gives 9 slots.
        queueCapacity = (int) capacity;
        queue = new ArrayBlockingQueue(queueCapacity);
        executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, queue);
        level = 0;
        lastUpdate = 0L;
    }

    public final int updateLevel() {
        int newLevel = 0;
        if (0 == lastUpdate) {
            lastUpdate = System.currentTimeMillis();
        }
        // This counts whole intervals since lastUpdate. For example, with a 60-second interval and
        // 150 seconds elapsed, 150000 / 60000 gives a step of 2.
        int timeSinceLastRequestMs = (int) ((System.currentTimeMillis() - lastUpdate) / intervalMs);
        if (queue.size() == queueCapacity) {
            newLevel = Math.min(100, level + timeSinceLastRequestMs);
        } else {
            newLevel = Math.max(0, level - timeSinceLastRequestMs);
        }
        // lastUpdate is reset only when the level changes, so partial intervals keep adding up
        // until they make a full step.
        if (level != newLevel) {
            level = newLevel;
            lastUpdate = System.currentTimeMillis();
        }
        return newLevel;
    }

    public final void sendReport(CrashReport report, TaskCompletionSource<CrashReport> completer) {
        String message = new StringBuilder().append("Sending report through Google DataTransport: ").append(report.name).toString();
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", message, null);
        }
        boolean isInstalled = (SystemClock.elapsedRealtime() - startTime) < 2000;
        // An urgent event (Priority.HIGHEST) with no product data.
        transport.sendRequest(Event.ofUrgent(report.payload), new SendCallback(isInstalled, this, completer, report));
    }
}
