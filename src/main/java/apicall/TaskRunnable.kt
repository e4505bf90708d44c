/*
 * Runs one of 23 unrelated actions on a single target object, chosen by taskType: cases 0 to 21
 * plus a final else for every other value. Each constructor fixes taskType and usually target, and
 * run() casts target to the type that case expects, so the two must be paired correctly before the
 * runnable is posted. Cases 14 to 16 read and rewrite the router_entry and module_entry SQLite
 * tables through the RouterDatabaseHelper cast from d_2.a, each inside a transaction. Case 14
 * rebuilds RouterTable objects for a ResultCallback, while 15 and 16 replace one module's rows.
 * Other cases handle timeouts, retries and cleanup: a backoff-aware reconnect, an RPC timeout, a
 * forced wake-lock release, billing callbacks and view resets.
 */
package apicall

import android.content.ContentValues
import android.content.Intent
import android.util.Log
import animation.AnimationUpdater
import app.async.AsyncTaskContinuation
import app.async.DispatchAdapter
import app.fensatix.FensaTixHelper
import app.lottie.MultiTask
import app.remoteconfig.RealtimeConnection as RemoteConfigManager
import app.router.ModuleEntry
import app.router.ResultCallback
import app.router.RouterDatabaseHelper
import app.router.RouterTable
import app.router.RouterUtils
import app.interop.ResultHolder
import com.google.android.gms.measurement.internal.zzhw
import com.google.android.gms.measurement.internal.zznv
import com.google.android.gms.measurement.internal.zzr
import app.util.holder.HelperHolder
import com.android.billingclient.api.F_2
import com.android.billingclient.api.e
import com.android.billingclient.api.z_2
import com.facebook.internal.I_2
import com.facebook.internal.J_2
import com.google.android.gms.common.ConnectionResult
import com.google.firebase.installations.FirebaseInstallationsApi
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.cyvonex.app.framework.view.SuperSwipeRefreshLayout
import com.cyvonex.vipenglish.gsyvideoplayer.video.base.GSYTextureRenderView
import com.cyvonex.app.permissions.activity.PermissionRequestActivity
import loading.LayoutPostRunnable
import overlay.OverlayController
import tasks.CallbackHolder
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import tasks.ScheduledCallback
import com.google.android.gms.tasks.Tasks as TaskUtils
import wakelock.WakeLockReleaser
import java.io.IOException
import java.util.Date

/**
 * Runnable whose action is chosen by [taskType] and applied to [target].
 */
class TaskRunnable : Runnable {
    /**
     * Picks the branch in run(). Values 0 to 21 each have a case; any other value, including
     * negatives, falls to the final else.
     */
    val taskType: Int
    /**
     * Stays mutable after construction. Most branches fail their cast on a null or wrongly typed
     * target. Case 16 checks for null itself, and case 8 catches the failure inside its guards.
     */
    var target: Any? = null

    constructor(taskType: Int) {
        this.taskType = taskType
    }

    constructor(obj: Any?, taskType: Int) {
        this.taskType = taskType
        target = obj
    }

    /**
     * fieldId and state are accepted but not stored; only taskType and obj are kept.
     */
    constructor(obj: Any?, fieldId: String?, state: Int, taskType: Int) {
        this.taskType = taskType
        target = obj
    }

    /**
     * Always selects branch 10, which has the measurement service's startup scheduled.
     */
    constructor(obj: zznv, isInstalling: Boolean) {
        taskType = 10
        target = obj
    }

    /**
     * resultHolder is not stored. Kind 12 runs the same call as kind 10.
     */
    constructor(obj: zznv, resultHolder: ResultHolder) {
        taskType = 12
        target = obj
    }

    /**
     * Fixes kind 8, which passes key on to J_2.a inside crash-reporting guards.
     */
    constructor(key: I_2) {
        taskType = 8
        target = key
    }

    override fun run() {
        when (taskType) {
            0 -> (target as KakaoScopes).handleConnected()
            1 -> {
                // The target is a MultiTask, and its own target must be a KakaoScopes whose client
                // gets disconnected.
                val client = ((target as MultiTask).target as KakaoScopes).client
                // The reason text starts with the client's runtime class name, e.g. "FooClient
                // disconnecting because it was signed out." for a client class named FooClient.
                client.disconnect(client.javaClass.name.plus(" disconnecting because it was signed out."))
            }
            2 -> (target as FacebookLoginRequested).connectionCallback.onConnectionFailed(ConnectionResult(4))
            3 -> (target as SuperSwipeRefreshLayout).updateRefreshState()
            4 -> {
                (target as PermissionRequestActivity).requestNextPermission()
            }
            5 -> {
                val remoteConfigManager = target as RemoteConfigManager
                // When canConnect() is false, nothing is done and no retry is scheduled.
                if (remoteConfigManager.canConnect()) {
                    val backoffEndTime = remoteConfigManager.metadata.realtimeBackoffEndTime
                    val currentTimeMillis = System.currentTimeMillis()
                    // Example: if the backoff ends at 12:00:05 and the clock reads 12:00:00, the
                    // attempt is deferred via retryWhenBackoffEnds; at 12:00:05 or later, the
                    // connection path below runs.
                    if (Date(currentTimeMillis).before(backoffEndTime)) {
                        remoteConfigManager.retryWhenBackoffEnds()
                    } else {
                        val installations = remoteConfigManager.installations as FirebaseInstallationsApi
                        val idTask = installations.id
                        // Passing false asks for the cached auth token rather than forcing a
                        // refresh.
                        val tokenTask = installations.getToken(false)
                        // whenAllComplete succeeds even if the id or token task fails, so
                        // AsyncTaskContinuation gets both tasks to inspect their outcomes itself.
                        val combinedTask = TaskUtils.whenAllComplete(idTask, tokenTask)
                        val continuation = AsyncTaskContinuation(remoteConfigManager, 5, idTask, tokenTask)
                        val executor = remoteConfigManager.executor
                        val continuedTask = combinedTask.continueWithTask(executor, continuation)
                        val tasks = arrayOf(continuedTask)
                        // The continued task is wrapped a second time so the DispatchAdapter runs
                        // on the same executor after it settles.
                        // DispatchAdapter's kind 20 reads the connection from continuedTask, not from the task it is given.
                        @Suppress("UNCHECKED_CAST")
                        val connectionHandler = DispatchAdapter(remoteConfigManager, continuedTask, 20) as Continuation<List<Task<*>>, Any?>
                        TaskUtils.whenAllComplete(*tasks).continueWith(executor, connectionHandler)
                    }
                }
            }
            6 -> {
                val helperHolder = target as HelperHolder
                try {
                    (helperHolder.value as e).A.onBillingServiceDisconnected()
                } catch (th: Throwable) {
                    // A throwable from the listener is logged under the "BillingClient" tag and
                    // swallowed, so run() returns normally.
                    com.google.android.gms.internal.play_billing.p_2.j("BillingClient", "Exception calling onBillingServiceDisconnected.", th)
                }
            }
            7 -> {
                val timeoutTask: z_2 = (target as z_2)
                val billingClient = timeoutTask.e_2
                billingClient.u(0)
                val failureResult = F_2.k
                val zzJdVar = z_2.EXECUTE_ASYNC_TIMEOUT
                // The same failure value F_2.k is passed both to t here and to c on the next line,
                // after u(0) has been called.
                billingClient.t(timeoutTask.d, failureResult, zzJdVar)
                timeoutTask.c(failureResult)
            }
            8 -> {
                // Every step is guarded; a failure while reporting is reported by the enclosing level.
                if (!FensaTixHelper.isTracked(this)) {
                    try {
                        // isTracked is checked again inside each try level; a true result at any
                        // level returns before J_2.a is reached.
                        if (FensaTixHelper.isTracked(this)) {
                            return
                        }
                        try {
                            if (FensaTixHelper.isTracked(this)) {
                                return
                            }
                            try {
                                J_2.a(target as I_2)
                            } catch (th: Throwable) {
                                FensaTixHelper.reportCrash(th, this)
                            }
                        } catch (th2: Throwable) {
                            FensaTixHelper.reportCrash(th2, this)
                        }
                    } catch (th3: Throwable) {
                        FensaTixHelper.reportCrash(th3, this)
                    }
                }
            }
            9 -> {
                // The warning is logged only when trySetException returns true, so a waiter that
                // already holds a result logs nothing.
                if ((target as TaskCompletionSource<*>).trySetException(IOException("TIMEOUT"))) {
                    Log.w("Rpc", "No response")
                }
            }
            // Kinds 10 to 13 are steps of the measurement service (play-services-measurement 22.1.0).
            // Its startup (kinds 10 and 12) is package-private in the library; the public factory
            // zznv.zza(Context) builds the service once and schedules that same startup.
            10 -> zznv.zza((target as zznv).zza())
            // The timer posts the library's own background step (zzne) on the measurement worker.
            11 -> (target as Runnable).run()
            12 -> zznv.zza((target as zznv).zza())
            // The library's registerTrigger step (starts the upload when the app is eligible) is a
            // synthetic class; its public receiver posts it on the worker for this action.
            13 -> {
                val host = target as zzhw
                zzr(host).onReceive(host.zza(), Intent("com.google.android.gms.measurement.TRIGGERS_AVAILABLE"))
            }
            14 -> {
                val routerDatabase = (com.google.android.gms.common.e.d_2.a as RouterDatabaseHelper).readableDatabase
                routerDatabase.beginTransaction()
                // Rows are grouped by module_name. For example, rows (news, /a, /b) and (news, /c,
                // /d) become one RouterTable "news" with resources {/a=/b, /c=/d}.
                val query = routerDatabase.query("router_entry", RouterUtils.ROUTER_COLUMNS, null, null, null, null, "module_name DESC")
                val hashMap = HashMap<String, RouterTable>()
                var i3 = -1
                var i4 = -1
                var i5 = -1
                while (query.moveToNext()) {
                    // Column indices are resolved on the first row only; -1 in i5 marks "not yet
                    // looked up".
                    if (i5 == -1) {
                        i5 = query.getColumnIndex("module_name")
                        i3 = query.getColumnIndex("origin_url")
                        i4 = query.getColumnIndex("target_url")
                    }
                    val string = query.getString(i5)
                    val string2 = query.getString(i3)
                    val string3 = query.getString(i4)
                    var result = hashMap[string]
                    if (result == null) {
                        result = RouterTable(string)
                        hashMap[string] = result
                    }
                    // If two rows share a module and origin_url, the later row's target_url
                    // overwrites the earlier one.
                    result.resources[string2] = string3
                }
                query.close()
                val query2 = routerDatabase.query("module_entry", ModuleEntry.COLUMNS, null, null, null, null, "module_name DESC")
                var i6 = -1
                var i7 = -1
                var i8 = -1
                while (query2.moveToNext()) {
                    // The module_name index is looked up again for this cursor.
                    if (i6 == -1) {
                        i5 = query2.getColumnIndex("module_name")
                        i6 = query2.getColumnIndex("module_version")
                        i7 = query2.getColumnIndex("module_base_url")
                        i8 = query2.getColumnIndex("module_base_static_url")
                    }
                    val string4 = query2.getString(i5)
                    val string5 = query2.getString(i6)
                    val string6 = query2.getString(i7)
                    val string7 = query2.getString(i8)
                    val result2 = hashMap[string4]
                    // Module rows with no matching router_entry rows are ignored, and tables with
                    // no module row keep their label, path and extra unset.
                    if (result2 != null) {
                        result2.label = (string5)
                        result2.path = (string6)
                        result2.extra = (string7)
                    }
                }
                query2.close()
                // Marking the transaction successful before endTransaction makes it commit rather
                // than roll back.
                routerDatabase.setTransactionSuccessful()
                routerDatabase.endTransaction()
                val set = hashMap.keys
                val arrayList = ArrayList<RouterTable>()
                // The list follows HashMap key iteration order, not the module_name DESC order of
                // the queries.
                for (str2 in set) {
                    val routerTable = hashMap[str2]
                    routerTable?.run { arrayList.add(routerTable) }
                }
                (target as ResultCallback).onResult(arrayList)
                return
            }
            15 -> {
                val writableRouterDatabase = (com.google.android.gms.common.e.d_2.a as RouterDatabaseHelper).writableDatabase
                writableRouterDatabase.beginTransaction()
                // Deleting by name and then inserting replaces any existing row for this module,
                // so at most one row per name results from this path.
                writableRouterDatabase.delete("module_entry", "module_name = ?", arrayOf((target as ModuleEntry).moduleName))
                val contentValuesModule = ContentValues()
                contentValuesModule.put("module_name", (target as ModuleEntry).moduleName)
                contentValuesModule.put("module_version", (target as ModuleEntry).moduleVersion)
                contentValuesModule.put("module_base_url", (target as ModuleEntry).moduleBaseUrl)
                contentValuesModule.put("module_base_static_url", (target as ModuleEntry).moduleBaseStaticUrl)
                writableRouterDatabase.insert("module_entry", null, contentValuesModule)
                writableRouterDatabase.setTransactionSuccessful()
                writableRouterDatabase.endTransaction()
                return
            }
            16 -> {
                val writableRouterDatabase2 = (com.google.android.gms.common.e.d_2.a as RouterDatabaseHelper).writableDatabase
                writableRouterDatabase2.beginTransaction()
                if (target != null) {
                    // All routes for the module are removed first, so the table ends up holding
                    // exactly the current resources map.
                    writableRouterDatabase2.delete("router_entry", "module_name= ?", arrayOf((target as RouterTable).name))
                    val map = (target as RouterTable).resources
                    // With an empty or null resources map, the old routes are still deleted and
                    // none are inserted.
                    if (map != null && map.size > 0) {
                        val it = (target as RouterTable).resources.entries.iterator()
                        while (it.hasNext()) {
                            val next = it.next() as Map.Entry<*, *>
                            val contentValuesRouter = ContentValues()
                            contentValuesRouter.put("module_name", (target as RouterTable).name)
                            contentValuesRouter.put("origin_url", next.key as String)
                            contentValuesRouter.put("target_url", next.value as String)
                            writableRouterDatabase2.insert("router_entry", null, contentValuesRouter)
                        }
                    }
                }
                // With a null target, this commits an empty transaction.
                writableRouterDatabase2.setTransactionSuccessful()
                writableRouterDatabase2.endTransaction()
            }
            17 -> {
                val wakeLockReleaser: WakeLockReleaser = target as WakeLockReleaser
                synchronized(wakeLockReleaser.lock) {
                    // The whole check-and-release runs under the releaser's lock, so other code
                    // synchronizing on that lock cannot change the held state midway.
                    if (wakeLockReleaser.isHeld()) {
                        Log.e("WakeLock", "${wakeLockReleaser.tag} ** IS FORCE-RELEASED ON TIMEOUT **")
                        wakeLockReleaser.clearReferences()
                        if (wakeLockReleaser.isHeld()) {
                            // The count is forced to 1 just before release, whatever it was, when
                            // clearReferences left the lock still held.
                            wakeLockReleaser.refCount = (1)
                            wakeLockReleaser.release()
                        }
                    }
                }
            }
            18 -> {
                val swipeToLoadLayout = target as SmartRefreshLayout
                // The layout keeps its load-more listener in a protected field.
                val loadMoreListener = SmartRefreshLayout::class.java.getDeclaredField("mLoadMoreListener")
                    .apply { isAccessible = true }.get(swipeToLoadLayout) as OnLoadMoreListener?
                // Without a listener, the layout finishes loading after 2000 ms, successfully, with
                // more data still to come.
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMore(swipeToLoadLayout)
                } else {
                    swipeToLoadLayout.finishLoadMore(2000, true, false)
                }
            }
            19 -> {
                // The callback is read and invoked inside the same lock, so code swapping it under
                // that lock cannot interleave. A null callback does nothing.
                synchronized((target as CallbackHolder).lock) {
                    val scheduledCallback = (target as CallbackHolder).callback as ScheduledCallback?
                    scheduledCallback?.onTriggered()
                }
            }
            20 -> {
                val overlayController: OverlayController = target as OverlayController
                overlayController.javaClass
                // Only the scheduled flag is reset here; no other controller state changes.
                overlayController.scheduled = false
            }
            21 -> {
                // The player view's render view is rebuilt: a fresh one replaces the old in its
                // container (nothing happens without a container), with the player view as its
                // surface listener, so the player gets the new surface.
                (target as GSYTextureRenderView).addTextureView()
            }
            else -> {
                // Reached for every taskType not matched above; the target must be an
                // AnimationUpdater whose target is a LayoutPostRunnable.
                val loadView = target as AnimationUpdater
                val animator = (loadView.target as LayoutPostRunnable).loadingView.L
                if (animator != null) {
                    animator.cancel()
                    val loadingView = (loadView.target as LayoutPostRunnable).loadingView
                    loadingView.L = null
                    // The loading view's L is cancelled and cleared only when set. postInvalidate
                    // can be called off the UI thread and requests a redraw without the cleared
                    // state.
                    loadingView.postInvalidate()
                }
            }
        }
    }
}
