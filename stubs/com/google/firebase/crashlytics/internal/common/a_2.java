// Stand-in for an internal of Firebase Crashlytics (not served here): sending a controller's
// unsent reports.
package com.google.firebase.crashlytics.internal.common;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import crash.CrashReportTask;

public final class a_2 {
    private a_2() {
    }

    /** No crash backend runs here, so there is nothing to send and the task is done. */
    public static Task<Void> a(CrashReportTask.Controller controller) {
        return Tasks.forResult(null);
    }
}
