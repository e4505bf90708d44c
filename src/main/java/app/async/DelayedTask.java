package app.async;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Binder;
import android.util.Log;

import app.support.PlatformHelper;

import com.uxcam.internals.vl;
import com.uxcam.internals.xx;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * A Runnable whose action is selected by {@code kind}.
 * <ul>
 *   <li>kind=0: wraps an {@code xx}, String, and boolean, delegates to
 *       {@code vl.a}.</li>
 *   <li>kind=1: wraps a {@code Context} and a {@code TaskCompletionSource}; configures
 *       notification delegate settings and always completes the source.</li>
 * </ul>
 */
public final class DelayedTask implements Runnable {
    public final int kind;
    public final Object target;
    public final boolean flag;
    public final Object payload;

    public DelayedTask(xx task, String url, boolean flag) {
        // kind=0
        this.kind = 0;
        this.target = task;
        this.payload = url;
        this.flag = flag;
    }

    public DelayedTask(Context context, boolean flag, TaskCompletionSource stub) {
        // kind=1
        this.kind = 1;
        this.target = context;
        this.flag = flag;
        this.payload = stub;
    }

    @Override
    public void run() {
        if (kind == 0) {
            xx task = (xx) target;
            String url = (String) payload;
            vl.a(task, url, flag);
            return;
        }

        // kind=1
        Context context = (Context) target;
        TaskCompletionSource stub = (TaskCompletionSource) payload;
        try {
            // Outside a binder transaction, this returns the process's own uid.
            int uid = Binder.getCallingUid();
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            // On a uid mismatch the method logs and returns early, but the finally block still
            // completes stub.
            if (uid != applicationInfo.uid) {
                Log.e("FirebaseMessaging", "error configuring notification delegate for package " + context.getPackageName());
                return;
            }
            SharedPreferences preferences = PlatformHelper.getMessagingPreferences(context);
            SharedPreferences.Editor edit = preferences.edit();
            // apply() writes to disk asynchronously, so the flag is visible in memory right away.
            edit.putBoolean("proxy_notification_initialized", true);
            edit.apply();
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            // When flag is true, Play services becomes the notification delegate unconditionally.
            // When it is false, the delegate is cleared only if it is currently the gms package.
            if (flag) {
                notificationManager.setNotificationDelegate("com.google.android.gms");
            } else {
                String delegate = notificationManager.getNotificationDelegate();
                String gmsPackage = "com.google.android.gms";
                if (gmsPackage.equals(delegate)) {
                    notificationManager.setNotificationDelegate(null);
                }
            }
        } finally {
            // The source is completed on every path, including the early return and exceptions, so
            // anyone waiting on it is always released.
            stub.trySetResult(null);
        }
    }
}
