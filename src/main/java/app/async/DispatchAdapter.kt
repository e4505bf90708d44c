/*
 * One class implements many callback interfaces. Each instance is built from an owner, a payload
 * and an int kind, and every override casts owner and payload to the types its own case needs.
 * Where one interface serves several cases, kind picks the branch: Media3 analytics events,
 * Firebase Remote Config task continuations and the realtime connection, and dialog button wiring.
 * The component factory branches on payload instead. The other overrides ignore kind and use only
 * owner and payload. No state is kept between calls, and an owner or payload of the wrong type for
 * the chosen case fails at its cast with a ClassCastException.
 */
package app.async

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.collection.ArrayMap
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.media3.common.AudioAttributes
import androidx.media3.common.DeviceInfo
import androidx.media3.common.FlagSet
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.common.text.CueGroup
import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import androidx.media3.exoplayer.drm.KeyRequestInfo
import androidx.navigation.NavController
import androidx.navigation.ui.NavigationUI
import androidx.recyclerview.widget.RecyclerView

import app.dialog.ClickHandler
import app.events.Event
import app.events.EventListener
import app.link.FileConsumer
import app.promo.AnimationEndListener
import app.remoteconfig.RealtimeConnection
import com.google.firebase.remoteconfig.internal.ConfigCacheClient
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.firebase.remoteconfig.internal.ConfigMetadataClient
import com.facebook.appevents.ml.Model
import mapping.ModelSpec
import app.dialog2.DialogButtonListener

import com.blankj.utilcode.util.ClickUtils
import androidx.customview.widget.Openable
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.navigation.NavigationView
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.platforminfo.LibraryVersionComponent
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import com.google.firebase.remoteconfig.FirebaseRemoteConfigFetchThrottledException
import com.google.firebase.remoteconfig.FirebaseRemoteConfigServerException
import com.soldetra.core.common.remoteconfig.RemoteConfigManager
import com.soldetra.core.designsystem.DialogButtonClickListener
import com.soldetra.feature.aiclass.impl.ui.AiClassRoomActivity
import com.soldetra.feature.aiclass.impl.ui.DismissClickListener
import com.soldetra.feature.aiclass.impl.ui.dashboard.DashboardClickListener
import com.soldetra.feature.aiclass.impl.ui.dashboard.DashboardDependencies
import com.soldetra.feature.pay.impl.ui.PayFragmentDelegate
import com.soldetra.feature.bravenia.learn.ui.SentenceLearningActivity
import com.soldetra.feature.bravenia.learn.ui.adapter.SentenceAdapter
import com.ninetripods.sydialoglib.SYDialog
import com.uxcam.internals.na
import com.uxcam.internals.ob
import com.uxcam.internals.ol

import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.util.Date
import java.util.HashMap

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi
import java.util.concurrent.CancellationException

import timber.log.Timber

/**
 * Multi-purpose callback; [kind] selects which behaviour is used where one interface serves several cases.
 */
class DispatchAdapter(
    val owner: Any?,
    val payload: Any?,
    val kind: Int
) : ob, FileConsumer, ComponentFactory<Any>, ListenerSet.Event<Any>, ListenerSet.IterationFinishedEvent<Any>,
    NavigationView.OnNavigationItemSelectedListener, CallbackToFutureAdapter.Resolver<Any?>, SuccessContinuation<Any?, Any?>,
    Continuation<Any?, Any?>, EventListener, OnCompleteListener<Any?>, OnFailureListener, AnimationEndListener,
    DialogButtonListener {

    /**
     * Passes both arguments through to owner's b, with payload as the first argument, and adds
     * nothing of its own.
     */
    override fun a(text: String, code: Int) {
        (owner as na).b(payload as ol, text, code)
    }

    /**
     * Sends one Media3 analytics event to a listener. Owner is always the event time and payload
     * is the event value, with its type fixed by kind.
     */
    override fun invoke(listener: Any) {
        when (kind) {
            3 -> {
                val parameters = payload as PlaybackParameters
                val analyticsListener = listener as AnalyticsListener
                analyticsListener.onPlaybackParametersChanged(owner as AnalyticsListener.EventTime, parameters)
            }
            4 -> {
                val parameters = payload as TrackSelectionParameters
                val analyticsListener = listener as AnalyticsListener
                analyticsListener.onTrackSelectionParametersChanged(owner as AnalyticsListener.EventTime, parameters)
            }
            5 -> {
                val commands = payload as Player.Commands
                val analyticsListener = listener as AnalyticsListener
                analyticsListener.onAvailableCommandsChanged(owner as AnalyticsListener.EventTime, commands)
            }
            // Kind 6 has no branch of its own, so kind 6 and any number not listed here fall
            // through to the CueGroup case below.
            7 -> {
                val attributes = payload as AudioAttributes
                val analyticsListener = listener as AnalyticsListener
                analyticsListener.onAudioAttributesChanged(owner as AnalyticsListener.EventTime, attributes)
            }
            8 -> {
                val metadata = payload as Metadata
                val analyticsListener = listener as AnalyticsListener
                analyticsListener.onMetadata(owner as AnalyticsListener.EventTime, metadata)
            }
            9 -> {
                val tracks = payload as Tracks
                val analyticsListener = listener as AnalyticsListener
                analyticsListener.onTracksChanged(owner as AnalyticsListener.EventTime, tracks)
            }
            10 -> {
                val requestInfo = payload as KeyRequestInfo
                val analyticsListener = listener as AnalyticsListener
                analyticsListener.onDrmKeysLoaded(owner as AnalyticsListener.EventTime, requestInfo)
            }
            // This branch passes a List of Cue, so Kotlin picks the list overload of onCues. The
            // else branch passes a CueGroup and so reaches the other overload.
            11 -> {
                @Suppress("UNCHECKED_CAST")
                val items = payload as List<androidx.media3.common.text.Cue>
                val analyticsListener = listener as AnalyticsListener
                analyticsListener.onCues(owner as AnalyticsListener.EventTime, items)
            }
            12 -> {
                val deviceInfo = payload as DeviceInfo
                val analyticsListener = listener as AnalyticsListener
                analyticsListener.onDeviceInfoChanged(owner as AnalyticsListener.EventTime, deviceInfo)
            }
            13 -> {
                val videoSize = payload as VideoSize
                val analyticsListener = listener as AnalyticsListener
                analyticsListener.onVideoSizeChanged(owner as AnalyticsListener.EventTime, videoSize)
            }
            else -> {
                // Any kind not matched above lands here, so its payload must be a CueGroup or the
                // cast throws.
                val cueGroup = payload as CueGroup
                val analyticsListener = listener as AnalyticsListener
                analyticsListener.onCues(owner as AnalyticsListener.EventTime, cueGroup)
            }
        }
    }

    /**
     * The model and the rule file are set before onReady runs, so the callback sees both. A null
     * onReady is skipped, and the file is still stored.
     */
    override fun onFileReady(file: File) {
        val slave = owner as ModelSpec
        slave.model = payload as Model
        slave.ruleFile = file
        slave.onReady?.run()
    }

    /**
     * This runs after an iteration of listener events and forwards the player and the combined
     * event flags, each with its event time from the collector's map that owner holds.
     */
    override fun invoke(listener: Any, flags: FlagSet) {
        // Owner must be the SparseArray that maps event flags to their event times. Events looks
        // up each flag's time in it.
        val player = payload as Player
        val analyticsListener = listener as AnalyticsListener
        analyticsListener.onEvents(player, AnalyticsListener.Events(flags, owner as android.util.SparseArray<AnalyticsListener.EventTime>))
    }

    /** Handles the result of opening the realtime connection, then closes it and schedules a retry or reports an error. */
    private fun handleConnection(task: Task<*>): Task<*> {
        // The kind 20 branch of then(task) reaches this method. Payload is the task that opened
        // the connection, not the task passed in, which is unused.
        val client = owner as RealtimeConnection
        val connectionTask = payload as Task<*>
        var responseCode: Int? = null
        var connection: HttpURLConnection? = null
        // Whenever responseCode is set, connection was assigned on the line before it. So when the
        // finally block sees a non-null code, connection is non-null, which makes the connection!!
        // below hold.
        try {
            if (!connectionTask.isSuccessful) {
                throw IOException(connectionTask.exception)
            }
            synchronized(client) {
                client.isConnectionRunning = true
            }
            connection = connectionTask.result as HttpURLConnection
            val code = connection.responseCode
            responseCode = code
            // Only a 200 reply resets the retry budget to 8 and clears the backoff, then blocks in
            // listen() until the stream ends. The finally block then closes the connection either
            // way.
            if (code == 200) {
                synchronized(client) {
                    client.retriesRemaining = 8
                }
                client.metadata.setRealtimeBackoffMetadata(0, ConfigMetadataClient.NO_BACKOFF_TIME)
                client.createListener(connection).listen()
            }
        } catch (e: IOException) {
            Log.d("FirebaseRemoteConfig", "Exception connecting to real-time RC backend. Retrying the connection...", e)
        } finally {
            RealtimeConnection.closeConnection(connection)
            synchronized(client) {
                client.isConnectionRunning = false
            }
            // A null code means no reply was read. For example, an IOException thrown before
            // responseCode gives retryable true, so a failed attempt is recorded and a retry is
            // scheduled.
            val retryable = responseCode == null || RealtimeConnection.isRetryableStatus(responseCode)
            if (retryable) {
                client.recordFailedConnection(Date(System.currentTimeMillis()))
            }
            // With code 200 this test is false, so the else branch schedules a reconnect once the
            // backoff ends. A non-retryable code other than 200 stops retries and reports a server
            // exception instead.
            if (!retryable && responseCode != 200) {
                val code = responseCode!!
                val message = String.format(
                    "Unable to connect to the server. Try again in a few minutes. HTTP status code: %d",
                    code
                )
                // Only a 403 reply reads its text from the connection's error stream. Every other
                // code uses the generic message with the status number.
                val errorMessage = if (code == 403) RealtimeConnection.readErrorMessage(connection!!.errorStream) else message
                client.notifyError(
                    FirebaseRemoteConfigServerException(
                        code,
                        errorMessage,
                        FirebaseRemoteConfigException.Code.CONFIG_UPDATE_STREAM_ERROR
                    )
                )
            } else {
                client.retryWhenBackoffEnds()
            }
        }
        // Returns an already completed task holding null, whatever happened above.
        return Tasks.forResult(null)
    }

    /** The completer follows the deferred: its value, its failure, or its cancellation. */
    @OptIn(ExperimentalCoroutinesApi::class)
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        @Suppress("UNCHECKED_CAST")
        val deferred = owner as Deferred<Any?>
        // A null cause means the deferred completed normally, so getCompleted() returns its value
        // here and does not throw.
        deferred.invokeOnCompletion { cause ->
            when (cause) {
                null -> completer.set(deferred.getCompleted())
                is CancellationException -> completer.setCancelled()
                else -> completer.setException(cause)
            }
        }
        // The returned payload becomes the future's debug label and has no other effect.
        return payload
    }

    /**
     * Every event reaches owner first and then payload. If owner throws, payload does not receive
     * the event.
     */
    override fun onEvent(event: Event) {
        (owner as EventListener).onEvent(event)
        (payload as EventListener).onEvent(event)
    }

    /**
     * The incoming value is ignored. The configs to store come from payload.
     */
    override fun then(value: Any?): Task<Any?> {
        val cache = owner as ConfigCacheClient
        val assignment = payload
        // The cached configs are replaced under the cache lock. The caller gets a separate completed
        // task with the same assignment.
        synchronized(cache) {
            cache.put(assignment)
        }
        return Tasks.forResult(assignment)
    }

    /**
     * Kind picks which dialog layout is being wired. Each view lookup is null-checked, so a layout
     * that lacks one of the views just skips that binding.
     */
    override fun onButtonClick(dialog: SYDialog, view: View) {
        when (kind) {
            // The confirm button is debounced, so repeated quick taps start only one ClickHandler.
            // Cancel gets a plain click listener that dismisses.
            26 -> {
                val activity = owner as AiClassRoomActivity
                val classType = payload as String
                val confirmView = view.findViewById<TextView>(2131428610)
                if (confirmView != null) {
                    ClickUtils.applySingleDebouncing(confirmView, ClickHandler(dialog, 3, activity, classType))
                }
                val cancelView: View? = view.findViewById<TextView>(2131428603)
                if (cancelView != null) {
                    cancelView.setOnClickListener(DismissClickListener(dialog, 0))
                }
            }
            27 -> {
                val deps = payload as DashboardDependencies
                val closeView = view.findViewById<View>(2131428606)
                if (closeView != null) {
                    // Owner here is a no-argument function, which DialogButtonClickListener
                    // receives along with the dialog.
                    closeView.setOnClickListener(DialogButtonClickListener(dialog, owner as () -> Unit, 3))
                }
                val actionView = view.findViewById<TextView>(2131428657)
                if (actionView != null) {
                    ClickUtils.applySingleDebouncing(actionView, DashboardClickListener(deps, 0))
                }
            }
            else -> {
                // In this default case, owner is an optional name string, not a component.
                val delegate = payload as PayFragmentDelegate
                val confirmView = view.findViewById<TextView>(2131428610)
                if (confirmView != null) {
                    ClickUtils.applySingleDebouncing(confirmView, DismissClickListener(dialog, 1))
                }
                val closeView = view.findViewById<View>(2131427936)
                if (closeView != null) {
                    ClickUtils.applySingleDebouncing(closeView, DismissClickListener(dialog, 2))
                }
                val messageView = view.findViewById<TextView>(2131428625)
                if (messageView != null) {
                    val name = owner as String?
                    val string = if (name != null && !name.isBlank()) {
                        view.context.getString(2132017816, name)
                    } else {
                        view.context.getString(2132017817)
                    }
                    messageView.text = string
                }
            }
        }
    }

    override fun then(task: Task<Any?>): Any? {
        // Kinds 18 to 20 are Remote Config continuations. Any other kind removes a key from a
        // shared map once the task finishes.
        when (kind) {
            18 -> {
                val headers = payload as HashMap<*, *>
                // Passes 0L and the headers from payload to fetchIfNeeded. The task it returns
                // replaces this one in the chain.
                return (owner as ConfigFetchHandler).fetchIfNeeded(task, 0L, headers)
            }
            19 -> {
                val handler = owner as ConfigFetchHandler
                val fetchTime = payload as Date
                // Records the result of the fetch against the fetch time held in payload. The task
                // is returned unchanged, so later steps see the same result or failure.
                if (task.isSuccessful) {
                    handler.metadata.updateLastFetchAsSuccessfulAt(fetchTime)
                } else {
                    val exception = task.exception
                    // A failed task with a null exception updates no metadata.
                    if (exception != null) {
                        if (exception is FirebaseRemoteConfigFetchThrottledException) {
                            handler.metadata.updateLastFetchAsThrottled()
                        } else {
                            handler.metadata.updateLastFetchAsFailed()
                        }
                    }
                }
                return task
            }
            20 -> return handleConnection(task)
            else -> {
                @Suppress("UNCHECKED_CAST")
                val store = owner as ArrayMap<String, Any?>
                val key = payload as String
                // The key is removed under the map's lock, and the task is returned unchanged, so
                // the chain's result does not depend on the removal.
                synchronized(store) {
                    store.remove(key)
                    return task
                }
            }
        }
    }

    /**
     * Payload, not kind, chooses which property of the app or device becomes the version value.
     * Owner is the library name passed to LibraryVersionComponent.
     */
    override fun create(container: ComponentContainer): Any {
        val context = container.get(Context::class.java) as Context
        val value: String = when (payload as Int) {
            26 -> {
                val applicationInfo = context.applicationInfo
                if (applicationInfo != null) applicationInfo.targetSdkVersion.toString() else ""
            }
            27 -> {
                val applicationInfo = context.applicationInfo
                if (applicationInfo != null) applicationInfo.minSdkVersion.toString() else ""
            }
            // The checks run in order and stop at the first match. A device that reports both the
            // television and watch features yields "tv", and one reporting none of the four yields
            // "".
            28 -> if (context.packageManager.hasSystemFeature("android.hardware.type.television")) "tv"
            else if (context.packageManager.hasSystemFeature("android.hardware.type.watch")) "watch"
            else if (context.packageManager.hasSystemFeature("android.hardware.type.automotive")) "auto"
            else if (context.packageManager.hasSystemFeature("android.hardware.type.embedded")) "embedded"
            else ""
            else -> {
                // Spaces and slashes become underscores, so an installer named "a b/c" is reported
                // as "a_b_c". With no installer recorded, the value is an empty string.
                val installerPackageName = context.packageManager.getInstallerPackageName(context.packageName)
                if (installerPackageName != null) installerPackageName.replace(' ', '_').replace('/', '_') else ""
            }
        }
        // Wraps the chosen value in a version component and calls its factory at once with the
        // same container.
        return LibraryVersionComponent.create(owner as String, value).factory.create(container)
    }

    /**
     * After the sentence card's pop, the word detail (loaded with the sentence's words) animates in;
     * the card is hidden before the first sentence is dropped. An empty list is left as it is.
     */
    override fun onAnimationEnd() {
        val activity = owner as SentenceLearningActivity
        val holder: RecyclerView.ViewHolder = payload as SentenceAdapter.SentenceViewHolder
        activity.binding.wordDetailView.animateIn()
        holder.itemView.visibility = View.INVISIBLE
        val currentList = activity.sentenceAdapter.currentList
        if (currentList.isNotEmpty()) {
            // currentList is read-only, so a changed copy is submitted. A new list instance is
            // needed because the adapter ignores a submit of the list it already holds.
            val list = activity.sentenceAdapter.currentList.toMutableList()
            list.removeAt(0)
            activity.sentenceAdapter.submitList(list)
        }
    }

    /**
     * The task's own result and status are ignored. Completion of any kind triggers the owner with
     * the intent from payload.
     */
    override fun onComplete(task: Task<Any?>) {
        // The owner finishes the work started for the intent.
        @Suppress("UNCHECKED_CAST")
        (owner as (Intent) -> Unit).invoke(payload as Intent)
    }

    override fun onFailure(error: Exception) {
        val rc = owner as FirebaseRemoteConfig
        // The config sections are applied before the callback runs, so the callback sees them
        // already in place.
        RemoteConfigManager.applySections(rc)
        Timber.w(error, "RemoteConfig fetch failed, applied defaults")
        // Payload is the caller's callback, and it receives the fetch error wrapped as a failed
        // Result.
        @Suppress("UNCHECKED_CAST")
        val callback = payload as (Result<Any?>) -> Any?
        callback.invoke(Result.failure(error))
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val handled = NavigationUI.onNavDestinationSelected(item, owner as NavController)
        // A handled item closes the drawer (or other openable) that holds the navigation view.
        if (handled) {
            ((payload as NavigationView).parent as? Openable)?.close()
        }
        // Returns the NavigationUI result unchanged. False means the item had no matching
        // destination, and the drawer stays open.
        return handled
    }
}
