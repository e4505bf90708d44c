package tasks;

import com.google.android.gms.tasks.Task;

/** Continues with the settings once they are known, by sending the waiting crash reports. */
public interface TaskContinuation {
    Task<?> sendCrashReports(Object settings);
}
