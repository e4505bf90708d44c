package com.soldetra.feature.bravenia.learn.ui.view

import android.database.sqlite.SQLiteDatabase
import android.os.Trace
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.widget.NestedScrollView
import appevents.AppIdTask
import com.airbnb.lottie.LottieAnimationView
import com.facebook.internal.x_2
import com.google.android.datatransport.Priority
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.soldetra.core.common.ui.UiActionMarker
import com.soldetra.feature.main.impl.ui.MainActivity
import com.soldetra.feature.dalvovel.impl.databinding.SmartLevelFragmentSelectBinding
import com.soldetra.feature.dalvovel.impl.ui.smart.SmartLevelSelectFragment
import fensatix.FensaTixHandler
import events.EventsLoggingManager
import kotlin.jvm.internal.Ref
import persistence.EventStore
import persistence.Metadata
import persistence.PersistedEvent
import persistence.StoreFunction
import scheduling.Uploader
import sdk.SdkConfig
import sdk.UserSettingsManager
import app.promo.AnimationEndListener
import sync.CriticalSection
import transport.TransportContext

/**
 * One object serves several callback interfaces. Each entry point casts owner and payload to the
 * types it needs, so a mismatched pair throws ClassCastException. kind picks the branch only in
 * execute.
 */
class MultiActionCallback(
    val owner: Any?,
    val payload: Any?,
    val kind: Int
) : AnimationEndListener, NestedScrollView.OnScrollChangeListener, com.google.firebase.components.d<Any?>,
    CriticalSection<Any?>, StoreFunction<SQLiteDatabase, Any> {

    /**
     * Starts the app-id task at most once per process, and only when both the settings flag and
     * the user auto-logging setting are on. Each stage is wrapped in FensaTixHandler, so a
     * throw is recorded against that class and does not propagate.
     */
    fun checkAutoLogging() {
        val appId = payload as String
        if (!FensaTixHandler.isObjectCrashing(EventsLoggingManager::class.java)) {
            try {
                val settings = owner as x_2?
                var enabled = false
                val settingsEnabled = settings != null && settings.i
                if (!FensaTixHandler.isObjectCrashing(UserSettingsManager::class.java)) {
                    try {
                        UserSettingsManager.initializeIfNeeded()
                        // If initialization or the lookup throws, enabled stays false and nothing
                        // is started.
                        enabled = UserSettingsManager.autoLoggingSetting.isEnabled()
                    } catch (e: Throwable) {
                        FensaTixHandler.handleThrowable(e, UserSettingsManager::class.java)
                    }
                }
                if (settingsEnabled && enabled) {
                    val manager = EventsLoggingManager
                    if (FensaTixHandler.isObjectCrashing(manager)) {
                        return
                    }
                    try {
                        // Runs only once per process
                        if (EventsLoggingManager.isStarted) {
                            return
                        }
                        // Set before scheduling, so a second caller returns early even while the
                        // task is still queued.
                        EventsLoggingManager.isStarted = true
                        SdkConfig.getExecutor().execute(AppIdTask(appId, 1))
                    } catch (e: Throwable) {
                        FensaTixHandler.handleThrowable(e, manager)
                    }
                }
            } catch (e: Throwable) {
                FensaTixHandler.handleThrowable(e, EventsLoggingManager::class.java)
            }
        }
    }

    /**
     * Loads up to loadBatchSize events: the context's own priority first, then the remaining room
     * from the other priorities in enum order. It then attaches each event's metadata rows.
     */
    override fun apply(input: SQLiteDatabase): Any {
        val store = owner as EventStore
        val config = store.config
        val context = payload as TransportContext
        val events = store.loadEvents(input, context, config.loadBatchSize)
        for (priority in Priority.values()) {
            if (priority != context.priority) {
                // With a batch size of 200 and 150 events already loaded, 50 are requested from
                // the next priority.
                val remaining = config.loadBatchSize - events.size
                if (remaining <= 0) {
                    break
                }
                events.addAll(store.loadEvents(input, context.withPriority(priority), remaining))
            }
        }

        val eventIdToMetadata = HashMap<Long, MutableSet<Metadata>>()
        // Builds a filter such as "event_id IN (3,7,9)" from the loaded ids.
        val subsetByIds = StringBuilder("event_id IN (")
        for (index in 0 until events.size) {
            subsetByIds.append(events[index].id)
            if (index < events.size - 1) {
                subsetByIds.append(',')
            }
        }
        subsetByIds.append(')')
        val cursor = input.query(
            "event_metadata",
            arrayOf("event_id", "name", "value"),
            subsetByIds.toString(),
            null,
            null,
            null,
            null
        )
        // Rows are grouped into a set per event id. The cursor is closed even if reading fails.
        try {
            while (cursor.moveToNext()) {
                val eventId = cursor.getLong(0)
                var rowMetadata = eventIdToMetadata[eventId]
                if (rowMetadata == null) {
                    rowMetadata = HashSet()
                    eventIdToMetadata[eventId] = rowMetadata
                }
                rowMetadata.add(Metadata(cursor.getString(1), cursor.getString(2)))
            }
        } finally {
            cursor.close()
        }

        val listIter = events.listIterator()
        while (listIter.hasNext()) {
            val event = listIter.next()
            // Events without metadata rows are kept unchanged.
            if (!eventIdToMetadata.containsKey(event.id)) {
                continue
            }
            val builder = event.event.toBuilder()
            val eventId = event.id
            for (metadata in eventIdToMetadata[eventId]!!) {
                builder.addMetadata(metadata.key, metadata.value)
            }
            val built = builder.build()
            // Replaces the event through the iterator, so list order and size are preserved.
            listIter.set(PersistedEvent(eventId, event.transportContext, built))
        }
        return events
    }

    @Suppress("UNCHECKED_CAST")
    override fun execute(): Any? {
        when (kind) {
            4 -> {
                // kind 4 deletes the given events by id. Empty input skips the statement entirely.
                val store = (owner as Uploader).eventStore as EventStore
                val events = payload as Iterable<PersistedEvent>
                if (events.iterator().hasNext()) {
                    val sql = "DELETE FROM events WHERE _id in " + EventStore.toIdList(events)
                    store.getDatabase().compileStatement(sql).execute()
                }
                return null
            }
            else -> {
                // Any other kind treats payload as a map from source name to dropped count and
                // records each entry with reason INVALID_PAYLOD.
                val uploader = owner as Uploader
                for (entry in (payload as HashMap<*, *>).entries) {
                    val count = (entry.value as Int).toLong()
                    val reason = LogEventDropped.Reason.INVALID_PAYLOD
                    val key = entry.key as String
                    (uploader.metricsStore as EventStore).recordDroppedEvent(count, reason, key)
                }
                return null
            }
        }
    }

    /**
     * Wraps component creation in a trace section named by owner. endSection sits in finally so
     * begin and end stay paired even if the factory throws.
     */
    override fun f(container: com.google.android.gms.common.internal.f): Any? {
        val name = owner as String
        val component = payload as com.google.firebase.components.b<*>
        try {
            Trace.beginSection(name)
            return component.f.f(container)
        } finally {
            Trace.endSection()
        }
    }

    /**
     * Hides the cover and the player (visibility 4) and rewinds the player to frame 0. proceed
     * runs only once the shared counter has passed 1, so the first end event alone does not
     * advance.
     */
    override fun onAnimationEnd() {
        val detailView = owner as WordDetailView
        val endCount = payload as Ref.IntRef
        val binding = detailView.binding
        binding.lottieCover.setVisibility(4)
        (detailView.lottiePlayer.data as LottieAnimationView).setVisibility(4)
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
                (fragment.getBinding() as SmartLevelFragmentSelectBinding).topBar.animate().cancel()
                (fragment.getBinding() as SmartLevelFragmentSelectBinding).topBar.animate()
                    .translationY(-(fragment.getBinding() as SmartLevelFragmentSelectBinding).topBar.height.toFloat())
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
