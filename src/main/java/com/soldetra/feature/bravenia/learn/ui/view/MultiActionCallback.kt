package com.soldetra.feature.bravenia.learn.ui.view

import android.database.sqlite.SQLiteDatabase
import android.os.Trace
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.widget.NestedScrollView
import com.airbnb.lottie.LottieAnimationView
import com.facebook.FacebookSdk
import com.facebook.appevents.codeless.CodelessManager
import com.facebook.internal.FetchedAppSettings
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.google.android.datatransport.Priority
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.soldetra.core.common.ui.UiActionMarker
import com.soldetra.feature.main.impl.ui.MainActivity
import com.soldetra.feature.dalvovel.impl.databinding.SmartLevelFragmentSelectBinding
import com.soldetra.feature.dalvovel.impl.ui.smart.SmartLevelSelectFragment
import kotlin.jvm.internal.Ref
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import app.promo.AnimationEndListener

/**
 * One object serves several callback interfaces. Each entry point casts owner and payload to the
 * types it needs, so a mismatched pair throws ClassCastException. kind picks the branch only in
 * execute.
 */
class MultiActionCallback(
    val owner: Any?,
    val payload: Any?,
    val kind: Int
) : AnimationEndListener, NestedScrollView.OnScrollChangeListener, ComponentFactory<Any?>,
    SynchronizationGuard.CriticalSection<Any?> {

    /**
     * Switches codeless logging on only when both the settings flag and the user codeless setup
     * setting are on. Each stage is wrapped in CrashShieldHandler, so a
     * throw is recorded against that class and does not propagate.
     */
    fun checkAutoLogging() {
        val appId = payload as String
        if (!CrashShieldHandler.isObjectCrashing(CodelessManager::class.java)) {
            try {
                val settings = owner as FetchedAppSettings?
                var enabled = false
                val settingsEnabled = settings != null && settings.codelessEventsEnabled
                if (!CrashShieldHandler.isObjectCrashing(FacebookSdk::class.java)) {
                    try {
                        // If initialization or the lookup throws, enabled stays false and nothing
                        // is started.
                        enabled = FacebookSdk.getCodelessSetupEnabled()
                    } catch (e: Throwable) {
                        CrashShieldHandler.handleThrowable(e, FacebookSdk::class.java)
                    }
                }
                if (settingsEnabled && enabled) {
                    val manager = CodelessManager
                    if (CrashShieldHandler.isObjectCrashing(manager)) {
                        return
                    }
                    try {
                        // The once-per-process session check for appId (its flag and task) is
                        // private to CodelessManager; enable() is its public switch.
                        CodelessManager.enable()
                    } catch (e: Throwable) {
                        CrashShieldHandler.handleThrowable(e, manager)
                    }
                }
            } catch (e: Throwable) {
                CrashShieldHandler.handleThrowable(e, CodelessManager::class.java)
            }
        }
    }

    /**
     * Loads up to loadBatchSize events: the context's own priority first, then the remaining room
     * from the other priorities in enum order. It then attaches each event's metadata rows.
     */
    fun apply(input: SQLiteDatabase): Any {
        // The store's own load step (batch size, other priorities, metadata join) is private to
        // it; loadBatch is its public call for the same load, run in the store's transaction.
        val store = owner as EventStore
        val context = payload as TransportContext
        return store.loadBatch(context).toMutableList()
    }

    @Suppress("UNCHECKED_CAST")
    override fun execute(): Any? {
        when (kind) {
            4 -> {
                // kind 4 deletes the given events by id. Empty input skips the statement entirely.
                // The uploader's event store is private to it, so owner is that store; recordSuccess
                // runs the same "DELETE FROM events WHERE _id in (...)".
                val store = owner as EventStore
                val events = payload as Iterable<PersistedEvent>
                if (events.iterator().hasNext()) {
                    store.recordSuccess(events)
                }
                return null
            }
            else -> {
                // Any other kind treats payload as a map from source name to dropped count and
                // records each entry with reason INVALID_PAYLOD.
                val metricsStore = owner as ClientHealthMetricsStore
                for (entry in (payload as HashMap<*, *>).entries) {
                    val count = (entry.value as Int).toLong()
                    val reason = LogEventDropped.Reason.INVALID_PAYLOD
                    val key = entry.key as String
                    metricsStore.recordLogEventDropped(count, reason, key)
                }
                return null
            }
        }
    }

    /**
     * Wraps component creation in a trace section named by owner. endSection sits in finally so
     * begin and end stay paired even if the factory throws.
     */
    override fun create(container: ComponentContainer): Any? {
        val name = owner as String
        val component = payload as Component<*>
        try {
            Trace.beginSection(name)
            return component.factory.create(container)
        } finally {
            Trace.endSection()
        }
    }

    /**
     * Hides the cover and the player (View.INVISIBLE) and rewinds the player to frame 0. proceed
     * runs only once the shared counter has passed 1, so the first end event alone does not
     * advance.
     */
    override fun onAnimationEnd() {
        val detailView = owner as WordDetailView
        val endCount = payload as Ref.IntRef
        val binding = detailView.binding
        binding.lottieCover.setVisibility(View.INVISIBLE)
        (detailView.lottiePlayer.data as LottieAnimationView).setVisibility(View.INVISIBLE)
        (detailView.lottiePlayer.data as LottieAnimationView).setFrame(0)
        if (++endCount.element > 1) {
            detailView.animating = false
            WordDetailView.proceed(detailView)
        }
    }

    /**
     * Adds up absolute scroll movement in both directions. Past hideThreshold, the top bar slides
     * up by its own height over 450 ms, once, and the bottom bars are hidden when the activity is
     * a UiActionMarker.
     */
    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        val fragment = owner as SmartLevelSelectFragment
        val scrollView = payload as NestedScrollView
        val abs = Math.abs(scrollY - oldScrollY)
        fragment.scrollDistance += abs
        if (fragment.scrollDistance > (fragment.hideThreshold.value as Number).toInt()) {
            val hidden = fragment.isTopBarHidden
            if (!hidden && !hidden) {
                fragment.isTopBarHidden = true
                fragment.binding.topBar.animate().cancel()
                fragment.binding.topBar.animate()
                    .translationY(-fragment.binding.topBar.height.toFloat())
                    .setDuration(450L)
                    .setInterpolator(AccelerateDecelerateInterpolator())
                    .start()
                val activity = fragment.getActivity()
                val uiActionMarker = if (activity is UiActionMarker) activity else null
                if (uiActionMarker != null) {
                    (uiActionMarker as MainActivity).hideBottomBars()
                }
            }
        }
        // Re-posting on each scroll means scrollStopRunnable runs only after 250 ms with no scroll
        // events.
        val runnable = fragment.scrollStopRunnable
        scrollView.removeCallbacks(runnable)
        scrollView.postDelayed(runnable, 250L)
    }
}
