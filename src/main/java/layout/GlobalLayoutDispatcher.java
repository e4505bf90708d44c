/*
 * Global layout listener that runs a TaskRunner tagged 11 on the main thread. It runs the task
 * directly when already on the main thread and otherwise posts it through a main-looper handler.
 * Both entry points return early while FensaTixHelper tracks this instance, and any Throwable goes
 * to FensaTixHelper.reportCrash.
 */
package layout;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewTreeObserver;

import app.fensatix.FensaTixHelper;
import app.runtime.TaskRunner;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class GlobalLayoutDispatcher implements ViewTreeObserver.OnGlobalLayoutListener {public static final HashMap listeners = new HashMap();

	public final WeakReference activityRef;
	public final Handler mainHandler;
	public final AtomicBoolean attached;

	public GlobalLayoutDispatcher(Activity activity) {
		// The weak reference keeps this listener from holding the activity in memory.
		activityRef = new WeakReference(activity);
		mainHandler = new Handler(Looper.getMainLooper());
		attached = new AtomicBoolean(false);
	}

	public final void dispatch() {
		// No work while FensaTixHelper tracks this instance.
		if (FensaTixHelper.isTracked(this)) {
			return;
		}
		try {
			TaskRunner task = new TaskRunner(this, 11);
			if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
				task.run();
			} else {
				mainHandler.post(task);
			}
		} catch (Throwable t) {
			FensaTixHelper.reportCrash(t, this);
		}
	}

	@Override
	public final void onGlobalLayout() {
		if (FensaTixHelper.isTracked(this)) {
			return;
		}
		try {
			dispatch();
		} catch (Throwable t) {
			FensaTixHelper.reportCrash(t, this);
		}
	}
}
