/*
 * Packs many unrelated small jobs into one Runnable: a constructor records a task number and two
 * arguments, and run() casts the arguments to the types that task expects and does the work on
 * whichever thread runs it. The jobs include Facebook SDK event logging and access-token refresh,
 * Firebase component providers and messaging tokens, fragment strict-mode reporting, thread setup,
 * future completion, and screen work such as list scrolling, view occlusion, sharing and web-view
 * image callbacks. A task number paired with arguments of the wrong types fails only when run()
 * executes, with a ClassCastException. Several logging branches check the crash shield first and
 * hand any throwable to it instead of letting it escape.
 */
package com.facebook.appevents.cloudbridge

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.os.StrictMode
import android.util.Pair
import android.view.View
import android.widget.EditText
import androidx.core.view.OneShotPreDrawListener
import androidx.fragment.app.strictmode.FragmentStrictMode
import androidx.fragment.app.strictmode.Violation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.AccessToken
import com.facebook.AccessTokenManager
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.GraphRequestBatch
import com.facebook.GraphResponse
import com.facebook.appevents.AccessTokenAppIdPair
import com.facebook.appevents.AppEvent
import com.facebook.appevents.AppEventsLogger
import com.facebook.appevents.AppEventsLogger.FlushBehavior
import com.facebook.appevents.InternalAppEventsLogger
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.facebook.internal.e0_2
import com.facebook.internal.f0_2
import com.facebook.login.z_2
import com.blankj.utilcode.util.LogUtils
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.common.collect.ImmutableCollection
import com.google.common.util.concurrent.SettableFuture
import com.google.common.util.concurrent.w_2
import com.google.firebase.inject.Provider
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.p_2
import com.soldetra.commonbusiness.share.ShareCardFlowDelegate
import com.soldetra.core.analytics.impl.UXCamTracker
import com.soldetra.core.data.usage.UsageTimerState
import com.soldetra.feature.lesson.impl.ui.lessoncard.LessonCardListActivity
import com.soldetra.feature.lesson.impl.ui.lessoncard.LessonCardSuccess
import com.soldetra.feature.me.impl.ui.invite.InviteActivity
import com.soldetra.feature.bravenia.learn.ui.view.LearnUsageCountdownView
import com.taobao.weex.bridge.JSCallback
import com.cyvonex.aiplayback.gsymedia.callback.PBPreparedListener
import com.cyvonex.aiplayback.gsymedia.player.PBBaseVkPlayer
import com.cyvonex.aiplayback.presenter.utils.WebViewPixelCopyUtils
import events.EventQueue
import events.EventStore
import events.FlushReason
import events.SessionEvents
import futures.FutureHolder
import graph.TokenRefreshCallback
import threading.PriorityThreadFactory
import tracking.EventReporter
import views.EditTextTracker
import java.util.Date
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit

/**
 * Runs one of several small tasks, selected by [a], on the objects held in [b] and [c].
 */
class m_2 : Runnable {

    /**
     * Chooses the branch of run(). The RecyclerView constructor fixes it at 15, the general
     * constructor takes it from the caller, and any value without a branch of its own reaches the
     * final else.
     */
    @JvmField
    val a: Int
    @JvmField
    val c: Any?
    @JvmField
    val b: Any?

    constructor(recyclerView: RecyclerView, targetPosition: Int?) {
        // The view goes to c and the position to b, the reverse of the parameter order, which is
        // how branch 15 reads them back.
        this.a = 15
        this.c = recyclerView
        this.b = targetPosition
    }

    /**
     * first is stored in b and second in c, so callers must pass the arguments in the order the
     * chosen branch casts them.
     */
    constructor(first: Any?, second: Any?, taskType: Int) {
        this.a = taskType
        this.b = first
        this.c = second
    }

    override fun run() {
        when (a) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val processedEvents = c as List<Any?>
                val statusCode = b as Int?
                if (!n_2.a.contains(statusCode)) {
                    if (n_2.b.contains(statusCode)) {
                        // Starting from e = 0, five calls insert processedEvents (e goes from 1 to
                        // 5), and the sixth finds e = 5, clears n_2.b() and resets e to 0.
                        if (n_2.e >= 5) {
                            n_2.b().clear()
                            n_2.e = 0
                        } else {
                            // Index 0 places the events ahead of everything already there, keeping
                            // their own order.
                            n_2.b().addAll(0, processedEvents)
                            n_2.e++
                        }
                    }
                }
            }
            1 -> {
                val node = b as e0_2
                val queue = c as f0_2
                // queue.b(node) sits in finally, so it runs even when the runnable throws; that
                // exception still propagates out of run().
                try {
                    (node.b_3 as Runnable).run()
                } finally {
                    queue.b(node)
                }
            }
            2 -> {
                val loginLogger = b as z_2
                val bundle = c as Bundle
                // Skipped once the crash shield has flagged z_2; a throwable from logging goes to
                // the crash shield instead of propagating.
                if (!CrashShieldHandler.isObjectCrashing(z_2::class.java)) {
                    try {
                        loginLogger.b.logEventImplicitly("fb_mobile_login_heartbeat", bundle)
                    } catch (th: Throwable) {
                        CrashShieldHandler.handleThrowable(th, z_2::class.java)
                    }
                }
            }
            3 -> {
                @Suppress("UNCHECKED_CAST")
                (b as w_2<Any?>).j(c as ImmutableCollection<Any?>)
            }
            4 -> {
                @Suppress("UNCHECKED_CAST")
                val holder = b as com.google.firebase.components.l_2<Any?>
                @Suppress("UNCHECKED_CAST")
                val provider = c as Provider<Any?>
                // A second call on the same holder fails here, because the block below replaces
                // holder.b with the provider, which no longer equals l_2.d.
                if (holder.b !== com.google.firebase.components.l_2.d) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                // The pending handler is read and cleared and the provider stored in one
                // synchronized step, and handle() is called only after the lock is released.
                val handler = synchronized(holder) {
                    val pending = holder.a
                    holder.a = null
                    holder.b = provider
                    pending
                }
                handler.handle(provider)
            }

            5 -> {
                @Suppress("UNCHECKED_CAST")
                val holder = b as com.google.firebase.components.k_2<Any?>
                @Suppress("UNCHECKED_CAST")
                val provider = c as Provider<Any?>
                synchronized(holder) {
                    // While holder.b is null the provider is queued in holder.a without calling
                    // get(). Otherwise get() runs at once, inside the lock, and its result is
                    // added to holder.b.
                    if (holder.b == null) {
                        holder.a.add(provider)
                    } else {
                        holder.b.add(provider.get())
                    }
                }
            }
            6 -> {
                val messaging = b as FirebaseMessaging
                @Suppress("UNCHECKED_CAST")
                val source = c as TaskCompletionSource<Any?>
                // Tasks.await blocks this thread until the token task finishes, and it throws when
                // called on the main thread; that error also ends up in source.
                try {
                    // An exception from fetching the token fails the task instead of escaping run().
                    source.setResult(Tasks.await(messaging.token))
                } catch (e: Exception) {
                    source.setException(e)
                }
            }

            7 -> {
                val tokenSource = b as com.google.firebase.messaging.m_2
                @Suppress("UNCHECKED_CAST")
                val source = c as TaskCompletionSource<Any?>
                try {
                    // Follows the same pattern as branch 6: either the value of tokenSource.c() or
                    // its exception completes source.
                    source.setResult(tokenSource.c())
                } catch (e: Exception) {
                    source.setException(e)
                }
            }
            8 -> {
                (b as ShareCardFlowDelegate).triggerShareFlow(c as View)
            }
            9 -> {
                // A resumed activity's hierarchy, unless it started finishing before this ran.
                val activity = b as Activity
                if (!activity.isFinishing) (c as UXCamTracker).occludeTaggedViews(activity.window.decorView)
            }
            10 -> {
                (b as UXCamTracker).occludeTaggedViews(c as View)
            }
            11 -> {
                val holder = b as p_2
                @Suppress("UNCHECKED_CAST")
                val texts = c as List<View>
                (holder.a as View).visibility = View.INVISIBLE
                // The container is hidden first. Then the container, every view in texts and
                // holder.d get alpha 1, and the container gets scale 1, so a later show starts at
                // full opacity and normal size.
                val container = holder.a as View
                container.alpha = 1.0f
                container.scaleX = 1.0f
                container.scaleY = 1.0f
                for (view in texts) {
                    view.alpha = 1.0f
                }
                (holder.d as View).alpha = 1.0f
            }
            12 -> {
                val activity = b as LessonCardListActivity
                // The flag is cleared only after the scroll is scheduled. The early returns for a
                // missing or unlisted lesson leave it set, so a later run can try again.
                if (!activity.pendingScrollToLastDone) {
                    return
                }
                val section = c as LessonCardSuccess
                val lessonCard = section.lastDoneLesson
                if (lessonCard == null) {
                    return
                }

                // indexOf compares with equals. For a list A, B, C where B was done last, position
                // is 1, and that becomes the scroller's target.
                val position = activity.adapter.currentList.indexOf(lessonCard)
                if (position == -1) {
                    LogUtils.wTag("LessonCardListActivity", "scrollToLastDoneLesson ignored, position invalid")
                    return
                }

                LogUtils.dTag("LessonCardListActivity", "scrollToLastDoneLesson position: $position")

                activity.smoothScroller?.targetPosition = position
                val lessonList = activity.binding.lessonList
                // z_2 runs once, just before lessonList's next draw, after layout has been done, and
                // starts the scroller prepared above.
                OneShotPreDrawListener.add(lessonList, com.google.common.util.concurrent.z_2(lessonList, activity.smoothScroller, 15))
                activity.pendingScrollToLastDone = false;
            }
            13 -> {
                (b as InviteActivity).shareViewAsImage(c as View)
            }
            14 -> {
                (b as LearnUsageCountdownView).renderUsageState(c as UsageTimerState)
            }
            15 -> {
                val recyclerView = c as RecyclerView
                val layoutManager = recyclerView.layoutManager
                val linearLayoutManager = layoutManager as? LinearLayoutManager
                linearLayoutManager?.let {
                    val targetPosition = b as Int
                    // Offset 0 puts the top of the target item at the top edge of the list. A
                    // layout manager that is not a LinearLayoutManager makes this branch do
                    // nothing.
                    it.scrollToPositionWithOffset(targetPosition, 0)
                    // The posted check runs after the pending layout pass. If the target still has
                    // no laid-out view, the jump is repeated once.
                    recyclerView.post {
                        if (it.findViewByPosition(targetPosition) == null) {
                            it.scrollToPositionWithOffset(targetPosition, 0)
                        }
                    }
                }
            }

            16 -> {
                (b as PBBaseVkPlayer).mPreparedListeners.remove(c as PBPreparedListener)
            }

            17 -> {
                WebViewPixelCopyUtils.invokeSuccessCallback(b as JSCallback, c as String)
            }

            18 -> {
                // The fixed text is followed by the exception's message, which appears as the text
                // null when the exception has no message.
                WebViewPixelCopyUtils.invokeErrorCallback(b as JSCallback, "图片处理失败: " + (c as Exception).message)
            }

            19 -> {
                WebViewPixelCopyUtils.processPixelCopyBitmap(b as Bitmap, c as JSCallback)
            }
            20 -> {
                // The policy's listener is internal to the fragment library, so it is read through
                // its JVM getter.
                val listener = FragmentStrictMode.Policy::class.java.getMethod("getListener\$fragment_release").invoke(b)
                (listener as FragmentStrictMode.OnViolationListener?)?.onViolation(c as Violation)
            }
            21 -> {
                // The violation is logged with its stack trace and then thrown again, so the
                // thread running this task ends with it.
                android.util.Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in ${b as String}", c as Violation)
                throw c
            }

            22 -> {
                val factory = b as PriorityThreadFactory
                // Priority and policy are set on the thread that executes run(), so they reach c
                // only when this runs as that thread's own body. A null policy leaves the thread's
                // current policy in place.
                android.os.Process.setThreadPriority(factory.threadPriority)
                val policy = factory.threadPolicy
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy)
                }
                (c as Runnable).run()
            }
            23 -> {
                @Suppress("UNCHECKED_CAST")
                val callable = b as Callable<Any?>
                @Suppress("UNCHECKED_CAST")
                val future = (c as FutureHolder).future as SettableFuture<Any?>
                try {
                    // callable runs on this thread. Its value or any Exception completes the
                    // future, while an Error escapes run() and leaves the future pending.
                    future.set(callable.call())
                } catch (e: Exception) {
                    future.setException(e)
                }
            }
            24 -> {
                @Suppress("UNCHECKED_CAST")
                val callbacks = b as ArrayList<Pair<GraphRequest.Callback, GraphResponse>>
                val requests = c as GraphRequestBatch
                // Each collected callback receives its response first, in list order, before any
                // token refresh is applied.
                for (pair in callbacks) {
                    pair.first.onCompleted(pair.second)
                }

                @Suppress("UNCHECKED_CAST")
                for (callback in requests.callbacks as List<TokenRefreshCallback>) {
                    val accessToken = callback.accessToken
                    val refreshResult = callback.refreshResult
                    val permissionsCallSucceeded = callback.permissionsCallSucceeded
                    val permissions = callback.permissions
                    val declinedPermissions = callback.declinedPermissions
                    val expiredPermissions = callback.expiredPermissions
                    val tokenManager = callback.tokenManager
                    val newToken = refreshResult.accessToken as String?
                    val expiresAt = refreshResult.expiresAt
                    val dataAccessExpiration = refreshResult.dataAccessExpirationTime as Long?
                    val graphDomain = refreshResult.graphDomain as String?
                    try {
                        // Each continue still runs the finally below, so refreshInProgress is
                        // cleared for every callback whether or not the token changes.
                        if (AccessTokenManager.getInstance().currentAccessToken == null) {
                            continue
                        }

                        val latestAccessToken = AccessTokenManager.getInstance().currentAccessToken
                        // Only apply the refresh to the token of the same user
                        if (latestAccessToken?.userId != accessToken.userId) {
                            continue
                        }

                        // A refresh applies only with a successful permissions call, a new token
                        // or an absolute expiry; a response carrying only expiresIn changes
                        // nothing.
                        val canUpdate =
                            permissionsCallSucceeded.get() || newToken != null || expiresAt != 0
                        if (!canUpdate) {
                            continue
                        }

                        var newExpires = accessToken.expires
                        // The absolute expiresAt takes priority over the relative expiresIn. Both
                        // are in seconds and are multiplied by 1000L in Long arithmetic, so
                        // expiresAt = 3600 gives Date(3,600,000 ms), expiresIn = 3600 gives now
                        // plus 3,600,000 ms, and with both 0 the old expiry is kept.
                        if (refreshResult.expiresAt != 0) {
                            newExpires = Date(refreshResult.expiresAt * 1000L)
                        } else if (refreshResult.expiresIn != 0) {
                            val time = Date().time
                            newExpires = Date(refreshResult.expiresIn * 1000L + time)
                        }

                        val dataAccessExpirationTime =
                            if (dataAccessExpiration != null) Date(dataAccessExpiration * 1000L) else accessToken.dataAccessExpirationTime

                        // Token and graph domain fall back to the old values when the response
                        // lacks them. The three permission sets come from the response only when
                        // the permissions call succeeded, and the refresh time is set to now.
                        val newAccessToken =
                            AccessToken(
                                newToken ?: accessToken.token,
                                accessToken.applicationId,
                                accessToken.userId,
                                if (permissionsCallSucceeded.get()) permissions else accessToken.permissions,
                                if (permissionsCallSucceeded.get()) declinedPermissions else accessToken.declinedPermissions,
                                if (permissionsCallSucceeded.get()) expiredPermissions else accessToken.expiredPermissions,
                                accessToken.source,
                                newExpires,
                                Date(),
                                dataAccessExpirationTime,
                                graphDomain ?: accessToken.graphDomain
                            )

                        AccessTokenManager.getInstance().currentAccessToken = newAccessToken
                    } finally {
                        tokenManager.refreshInProgress.set(false)
                    }

                }
            }
            25 -> {
                val accessTokenAppId = b as AccessTokenAppIdPair
                val appEvent = c as AppEvent
                // Once the crash shield has flagged EventQueue, every later call returns at once.
                if (CrashShieldHandler.isObjectCrashing(EventQueue::class.java)) {
                    return
                }
                try {
                    val appEventCollection = EventQueue.collection
                    // The event is added under the collection's lock. If s() returns null for this
                    // pair, the event is dropped.
                    synchronized(appEventCollection) {
                        appEventCollection.s(accessTokenAppId)?.addEvent(appEvent)
                    }
                    // A q() of 101 flushes at once and 100 does not. Otherwise, and always under
                    // EXPLICIT_ONLY, one delayed flush is scheduled 15 seconds out unless one is
                    // already pending.
                    if (AppEventsLogger.getFlushBehavior() != FlushBehavior.EXPLICIT_ONLY &&
                        EventQueue.collection.q() > 100
                    ) {
                        EventQueue.flush(FlushReason.EVENT_THRESHOLD)
                    } else if (EventQueue.scheduledFlush == null) {
                        EventQueue.scheduledFlush = EventQueue.executor.schedule(
                            EventQueue.flushRunnable,
                            15L,
                            TimeUnit.SECONDS
                        )
                    }
                } catch (th: Throwable) {
                    CrashShieldHandler.handleThrowable(th, EventQueue::class.java)
                }
            }
            26 -> {
                val accessTokenAppId = b as AccessTokenAppIdPair
                val appEvents = c as SessionEvents
                if (CrashShieldHandler.isObjectCrashing(EventQueue::class.java)) {
                    return
                }
                try {
                    EventStore.persistEvents(accessTokenAppId, appEvents)
                } catch (th: Throwable) {
                    CrashShieldHandler.handleThrowable(th, EventQueue::class.java)
                }
            }
            27 -> {
                val context = b as Context
                val logger = c as InternalAppEventsLogger

                val parameters = Bundle()
                val sdkClasses =
                    arrayOf("com.facebook.core.Core", "com.facebook.login.Login",
                        "com.facebook.share.Share", "com.facebook.places.Places",
                        "com.facebook.messenger.Messenger", "com.facebook.applinks.AppLinks",
                        "com.facebook.marketing.Marketing", "com.facebook.gamingservices.GamingServices",
                        "com.facebook.all.All", "com.android.billingclient.api.BillingClient",
                        "com.android.vending.billing.IInAppBillingService")
                val parameterNames =
                    arrayOf("core_lib_included", "login_lib_included", "share_lib_included",
                        "places_lib_included", "messenger_lib_included", "applinks_lib_included",
                        "marketing_lib_included", "gamingservices_lib_included", "all_lib_included",
                        "billing_client_lib_included", "billing_service_lib_included")

                var bitmask = 0

                // The two arrays are parallel: index i names a class to probe, its parameter and
                // bit i. With only Core and Login found, bits 0 and 1 give a bitmask of 3 and both
                // parameters are set to 1; a missing class leaves both unset.
                for (i in sdkClasses.indices) {
                    try {
                        Class.forName(sdkClasses[i])
                        parameters.putInt(parameterNames[i], 1)
                        bitmask = bitmask or (1 shl i)
                    } catch (e: ClassNotFoundException) {
                    }
                }

                val preferences = context.getSharedPreferences(
                    "com.facebook.sdk.appEventPreferences",
                    Context.MODE_PRIVATE
                )
                val previousBitmask = preferences.getInt("kitsBitmask", 0)
                // The event is logged only when the set of found classes differs from the stored
                // mask, which defaults to 0, so with none found nothing is logged even on the
                // first run. apply() writes the new mask asynchronously.
                if (previousBitmask != bitmask) {
                    preferences
                        .edit()
                        .putInt("kitsBitmask", bitmask)
                        .apply()

                    logger.logEventImplicitly("fb_sdk_initialize", parameters)
                }

            }
            28 -> {
                val view = b as View
                val tracker = c as EditTextTracker
                if (CrashShieldHandler.isObjectCrashing(EditTextTracker::class.java)) {
                    return
                }

                try {
                    // Views that are not EditText are passed over without tracking.
                    if (view is EditText) {
                        tracker.trackView(view)
                    }
                } catch (th: Throwable) {
                    CrashShieldHandler.handleThrowable(th, EditTextTracker::class.java)
                }

            }
            else -> {
                // Any task number not listed above logs eventName with parameters through a new
                // InternalAppEventsLogger.
                val eventName = b as String
                val parameters = c as Bundle
                // The whole branch is skipped once the crash shield has flagged EventReporter.
                if (CrashShieldHandler.isObjectCrashing(EventReporter::class.java)) {
                    return
                }
                try {
                    val applicationContext = FacebookSdk.getApplicationContext()
                    InternalAppEventsLogger(applicationContext, null).logEvent(eventName, parameters)
                } catch (th: Throwable) {
                    CrashShieldHandler.handleThrowable(th, EventReporter::class.java)
                }

            }
        }
    }
}
