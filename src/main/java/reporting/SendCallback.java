package reporting;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.gms.tasks.TaskCompletionSource;

import installation.CrashReport;

/**
 * Completes a report's send task once DataTransport has scheduled it: with the report, or with the
 * error that stopped it.
 */
public final class SendCallback implements TransportScheduleCallback {
    public final boolean isInstalled;
    public final RateLimitedReporter reporter;
    public final TaskCompletionSource<CrashReport> completer;
    public final CrashReport report;

    public SendCallback(boolean isInstalled, RateLimitedReporter reporter, TaskCompletionSource<CrashReport> completer, CrashReport report) {
        this.isInstalled = isInstalled;
        this.reporter = reporter;
        this.completer = completer;
        this.report = report;
    }

    @Override
    public void onSchedule(Exception error) {
        if (error != null) {
            completer.trySetException(error);
            return;
        }
        completer.trySetResult(report);
    }
}
