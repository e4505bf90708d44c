/*
 * Runs one deferred action, chosen by kind, against a target that is cast to the type that kind
 * expects; a target of any other type throws ClassCastException when run. Most kinds delegate a
 * single call. Kinds 11 and 16 run only while FensaTixHelper does not track their class, and
 * report any Throwable that escapes to it. Kind 17 performs a logout, and kind 28 trims a file
 * cache in a lock handshake that clears a flag first and signals waiters at the end.
 */
package app.runtime

import ai.velvatro.sdk.campaign.CampaignWebviewActivity
import ai.velvatro.sdk.device.DeviceInfo
import android.app.Activity
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.helper.widget.Carousel
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import androidx.media3.exoplayer.source.ads.AdsMediaSource
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import app.config2.UnauthorizedHandler
import app.fensatix.FensaTixHelper
import app.layout.CardItem
import app.layout.ViewScanner
import layout.GlobalLayoutDispatcher
import app.review.feedback.OralEvaluationSession
import app.review.feedback.RecognitionListener
import app.widget.effects.AnimationEndDispatcher
import com.appsflyer.AFLogger
import com.facebook.LoggingBehavior
import com.facebook.internal.C_2
import com.facebook.internal.E_2
import com.facebook.internal.j_2
import com.facebook.internal.FeatureManager
import com.facebook.internal.Logger as LogHelper
import com.facebook.internal.o
import com.facebook.internal.t_2
import com.facebook.appevents.codeless.internal.SensitiveUserDataUtils
import com.facebook.appevents.internal.AppEventUtility
import com.soldetra.core.common.AccountHelper
import com.soldetra.core.common.AppHelper
import com.soldetra.core.media.ui.AlphaVideoView
import com.uxcam.internals.ax
import com.uxcam.internals.oa
import com.uxcam.internals.oh
import com.uxcam.internals.oj
import com.uxcam.internals.on
import com.uxcam.internals.qq
import com.uxcam.internals.rs
import com.uxcam.internals.tl
import com.uxcam.internals.z0_2
import com.uxcam.internals.zl
import com.uxcam.screenaction.OnScreenActionResult
import com.uxcam.screenshot.state.ScreenshotStateHolder
import com.cyvonex.aiplayback.module.helper.AiClassHeartbeatManager
import com.cyvonex.aiplayback.webmedia.player.PBEmptyPlayer
import java.util.PriorityQueue

class TaskRunner(
    val target: Any,
    val kind: Int,
) : Runnable {
    /**
     * The activity argument is not kept; only the registry is stored, with kind 0.
     */
    constructor(registry: ActivityTracker, activity: Activity) : this(registry, 0)
    /**
     * The float value is discarded; the listener is stored with kind 13.
     */
    constructor(listener: RecognitionListener, value: Float) : this(listener, 13)

    override fun run() {
        when (this.kind) {
            0 -> {
                // A count of zero and a positive count take separate branches; a negative count
                // goes straight to return.
                val t = (target as ActivityTracker).startedCount
                if (t == 0) {
                    val iterator = ListenerRegistry.listeners.iterator()
                    if (iterator.hasNext()) {
                        iterator.next()!!.javaClass
                        throw ClassCastException()
                    }
                } else if (t > 0) {
                    val iterator = ListenerRegistry.listeners.iterator()
                    if (iterator.hasNext()) {
                        iterator.next()!!.javaClass
                        throw ClassCastException()
                    }
                }
                return
            }
            // Kinds 1 to 10 each make one direct call on the cast target.
            1 -> ax.a(target as ax)
            2 -> oj.b(target as oh)
            3 -> on.b(target as tl)
            4 -> qq.a(target as qq)
            5 -> rs.a(target as rs)
            6 -> (target as oa).a()
            7 -> z0_2.a(target as OnScreenActionResult)
            8 -> zl.a(target as ScreenshotStateHolder)
            9 -> (target as AiClassHeartbeatManager).onHeartbeatTimeout()
            10 -> PBEmptyPlayer.runDelayedStatusCheck(target as PBEmptyPlayer)
            11 -> {
                val gldVar = target as GlobalLayoutDispatcher
                // The whole scan is skipped once FensaTixHelper tracks this class. Exceptions
                // are swallowed by the inner catch, so only other Throwables, such as Errors,
                // reach reportCrash.
                if (!FensaTixHelper.isTracked(GlobalLayoutDispatcher::class.java)) {
                    try {
                        try {
                            // Both values come from the same weak reference, so either is null
                            // once the activity has been collected, and then nothing is scanned.
                            val rootView = gldVar.activityRef.get()?.let { AppEventUtility.getRootView(it as Activity) }
                            val activity3 = gldVar.activityRef.get() as Activity?
                            if (rootView != null && activity3 != null) {
                                for (next in ViewScanner.collectViews(rootView)) {
                                    // Views flagged as sensitive user data are skipped before
                                    // their text is ever read.
                                    if (SensitiveUserDataUtils.isSensitiveUserData(next)) {
                                        continue
                                    }
                                    val text = ViewScanner.textOf(next)
                                    // Only text of 1 to 300 characters is tracked: an empty label
                                    // or one of 301 characters is skipped.
                                    if (text.length > 0 && text.length <= 300) {
                                        CardItem.track(next, rootView, activity3.localClassName)
                                    }
                                }
                            }
                        } catch (e: Exception) {
                        }
                    } catch (th5: Throwable) {
                        FensaTixHelper.reportCrash(th5, GlobalLayoutDispatcher::class.java)
                    }
                }
                return
            }
            12 -> (target as OralEvaluationSession).stopRecording()
            13 -> {
                val session = (target as RecognitionListener).session
            }
            14 -> {
                val view = target as TextView
                if (view.parent != null) {
                    // A view that is already detached is left alone; otherwise it fades to fully
                    // transparent over 150 ms, and AnimationEndDispatcher is attached to handle
                    // the end of the animation.
                    view.animate().alpha(0.0f).setDuration(150L).setListener(AnimationEndDispatcher(view, 0)).start()
                }
            }
            15 -> {
                val view = target as AlphaVideoView
                val player = view.player
                if (player != null) {
                    // The player is released and then the field is nulled, so a second run finds
                    // null and releases nothing twice.
                    player.release()
                }
                view.player = null
            }
            16 -> {
                val button = target as com.facebook.login.widget.c
                // Same guard as kind 11: skipped while the class is tracked, with any Throwable
                // reported instead of thrown.
                if (!FensaTixHelper.isTracked(com.facebook.login.widget.c::class.java)) {
                    try {
                        button.a()
                    } catch (th: Throwable) {
                        FensaTixHelper.reportCrash(th, com.facebook.login.widget.c::class.java)
                    }
                }
            }
            17 -> {
                val handler = target as UnauthorizedHandler
                val context = AppHelper.context
                if (context != null) {
                    // The toast needs an app context, but logout and the flag reset run either
                    // way.
                    Toast.makeText(context, context.getString(2132017224), Toast.LENGTH_SHORT).show()
                }
                AccountHelper.logout()
                handler.analytics.logout()
                // Setting the flag back to false means a later unauthorized response is no longer
                // treated as already reported.
                handler.unauthorizedNotified.set(false)
            }
            18 -> CampaignWebviewActivity.q(target as WebView)
            19 -> DeviceInfo.a(target as DeviceInfo)
            20 -> (target as Carousel).refresh()
            21 -> (target as DefaultAnalyticsCollector).release()
            // The media3 steps of kinds 22 and 23 are private to the library; each role asks for
            // the same refresh through the public API (same media item, same parameters).
            22 -> (target as AdsMediaSource).let { it.updateMediaItem(it.mediaItem) }
            23 -> (target as DefaultTrackSelector).let { it.setParameters(it.parameters) }
            24 -> com.alibaba.sdk.android.httpdns.g.a_2.c(target as com.alibaba.sdk.android.httpdns.g.a_2)
            // Here the target is a one-argument function, and it is called with the AFLogger
            // object.
            25 -> (target as (Any?) -> Unit)(AFLogger)
            26 -> o.g(target as o)
            27 -> {
                val t = target as t_2
                // The feature check result is passed straight to the stored callback.
                val enabled = FeatureManager.isEnabled(t.b)
                t.a.onCompleted(enabled)
            }
            28 -> {
                val cache = target as E_2
                val condition = cache.e
                val lock = cache.d
                // The flag is cleared while holding lock d, the same lock that guards the signal
                // in the finally block.
                lock.lock()
                try {
                    cache.c = false
                } finally {
                    lock.unlock()
                }
                try {
                    LogHelper.log(LoggingBehavior.CACHE, "E", "trim started")
                    // Entries leave the queue in C_2's natural ordering, which sets the order of
                    // eviction.
                    val queue = PriorityQueue<C_2>()
                    val files = cache.b.listFiles(j_2.b)
                    var totalSize = 0L
                    var fileCount: Long
                    // When listFiles returns null, both totals stay at zero and no eviction
                    // happens.
                    if (files != null) {
                        fileCount = 0L
                        for (file in files) {
                            val entry = C_2(file)
                            queue.add(entry)
                            LogHelper.log(LoggingBehavior.CACHE, "E", "  trim considering time=" + entry.b + " name=" + file.name)
                            totalSize += file.length()
                            fileCount += 1L
                        }
                    } else {
                        fileCount = 0L
                    }
                    // Evict the queued entries until the cache is within 1 MiB and 1024 files
                    while (totalSize > 1048576 || fileCount > 1024) {
                        // For example, three files of 600 KiB total 1800 KiB; the first removal
                        // leaves 1200 KiB, which is still over 1 MiB, and the second leaves 600
                        // KiB, which ends the loop.
                        val file = queue.remove().a
                        LogHelper.log(LoggingBehavior.CACHE, "E", "  trim removing " + file.name)
                        totalSize -= file.length()
                        fileCount += -1L
                        file.delete()
                    }
                } finally {
                    // Waiters are signalled in finally, so they wake even if trimming throws.
                    lock.lock()
                    try {
                        condition.signalAll()
                    } finally {
                        lock.unlock()
                    }
                }
            }
            else -> (target as View).requestLayout()
        }
    }
}
