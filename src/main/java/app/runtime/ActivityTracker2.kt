/*
 * Reacts to activity lifecycle events in one of several modes chosen by kind. Mode 0 keeps a weak
 * reference in SessionState.currentActivity to the activity that was most recently created,
 * started or resumed, and clears it when that same activity is destroyed. Mode 1 tells the
 * DialogManager singleton about resumes and, on destroy, drops that activity's entries from the
 * manager's active and queued dialog maps. Any other mode hands BackgroundTask work to the shared
 * executor on every resume, and again when the billing proxy activity stops while billing tracking
 * is on.
 */
package app.runtime

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.badge.BadgeSync
import app.billing.BillingTracker
import app.common.BackgroundTask
import app.concurrent.AppContextProvider
import app.dialogs.DialogHooks
import app.dialogs.DialogManager
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.LinkedList

/**
 * kind is fixed at construction, and each callback switches on it, so one instance serves only one
 * mode; 0 and 1 have their own branches and every other value shares the else branches.
 */
class ActivityTracker2(val kind: Int) : Application.ActivityLifecycleCallbacks {

    private fun recordStart(activity: Activity?, detail: Bundle?) {}

    private fun recordResume(activity: Activity?) {}

    private fun recordPause(activity: Activity?) {}

    private fun recordStop(activity: Activity?) {}

    private fun recordFinish(activity: Activity?) {}

    private fun recordSaveState(activity: Activity?, extra: Bundle?) {}

    private fun recordCreate(activity: Activity?, extra: Bundle?) {}

    private fun recordDestroy(activity: Activity?) {}

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        when (this.kind) {
            0 -> {
                if (activity != null) {
                    // A WeakReference lets a finished activity be collected; created, started and
                    // resumed all overwrite it, so it holds whichever activity passed last through
                    // any of them.
                    SessionState.currentActivity = WeakReference(activity)
                }
            }
            1 -> {}
            else -> {}
        }
    }

    override fun onActivityStarted(activity: Activity) {
        when (this.kind) {
            0 -> {
                if (activity != null) {
                    SessionState.currentActivity = WeakReference(activity)
                }
            }
            1 -> {}
            else -> {}
        }
    }

    override fun onActivityResumed(activity: Activity) {
        when (this.kind) {
            0 -> {
                if (activity != null) {
                    SessionState.currentActivity = WeakReference(activity)
                }
            }
            1 -> {
                DialogManager.getInstance().onResume(activity)
                try {
                    // Exceptions from badge syncing are swallowed, so a failure there does not
                    // break resume handling.
                    BadgeSync.sync(activity)
                } catch (t: Exception) {
                }
            }
            else -> {
                try {
                    // Submission errors, such as a rejected execution, are dropped; the task
                    // itself runs later on the executor's thread.
                    AppContextProvider.executor().execute(BackgroundTask(17))
                } catch (t2: Exception) {
                }
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {
        when (this.kind) {
            0, 1 -> {}
            else -> {}
        }
    }

    override fun onActivityStopped(activity: Activity) {
        when (this.kind) {
            0, 1 -> {}
            else -> {
                try {
                    // The == true test treats a null flag as off, and the class name must match
                    // exactly.
                    if (BillingTracker.isEnabled == true && activity?.localClassName == "com.android.billingclient.api.ProxyBillingActivity") {
                        AppContextProvider.executor().execute(BackgroundTask(16))
                    }
                } catch (ex: Exception) {
                }
            }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        when (this.kind) {
            0, 1 -> {}
            else -> {}
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        when (this.kind) {
            0 -> {
                // The identity check keeps a newer reference: if A was started, then B resumed,
                // destroying A leaves B in place.
                if (SessionState.currentActivity.get() === activity) {
                    SessionState.currentActivity.clear()
                }
            }
            1 -> {
                if (activity != null) {
                    val manager = DialogManager.getInstance()
                    val intent = activity.intent
                    val hooks = DialogHooks.hooks
                    intent.getStringExtra("ActivityDialogHash")
                    val iterator = DialogHooks.hooks.iterator()
                    if (iterator.hasNext()) {
                        iterator.next().javaClass
                        throw ClassCastException()
                    }
                    (manager.activeDialogs as HashMap<Any?, Any?>).remove(activity)
                    if (!manager.isRetained(activity)) {
                        val queues = manager.dialogQueues as HashMap<Any?, Any?>
                        (queues[activity] as LinkedList<*>?)?.clear()
                        queues.remove(activity)
                    }
                }
            }
            else -> {}
        }
    }
}
