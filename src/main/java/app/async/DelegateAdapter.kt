/*
 * Adapts one stored target object to many single-method callback interfaces from media,
 * navigation, task, Firebase and SDK libraries, so one class can be handed out wherever any of
 * these callbacks is expected. Each callback casts target to the type its role needs. The kind
 * value picks between roles that share a method signature: subtitle cues, canvas drawing and task
 * completion. Several roles call library-private lambdas through callPrivate, which finds the
 * method by name and exact parameter types and rethrows whatever that method throws. A wrong
 * target type for the role in use shows up as a ClassCastException only when the callback runs.
 */
package app.async

import app.fensatix.FensaTixHelper
import app.dialog2.DismissListener
import app.link.FileConsumer
import app.link.FileDownloadTask
import android.content.Intent
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.media3.common.FlagSet
import androidx.media3.common.Player
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.TrackGroup
import androidx.media3.common.util.Consumer
import androidx.media3.common.util.ListenerSet
import androidx.media3.common.util.ParsableByteArray
import androidx.media3.container.ReorderingBufferQueue
import androidx.media3.datasource.ByteArrayDataSource
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.trackselection.ExoTrackSelection
import androidx.media3.exoplayer.trackselection.RandomTrackSelection
import androidx.media3.exoplayer.trackselection.TrackSelectionUtil
import androidx.media3.extractor.BinarySearchSeeker
import androidx.media3.extractor.FlacStreamMetadata
import androidx.media3.extractor.mp4.FragmentedMp4Extractor
import androidx.media3.extractor.text.CuesWithTiming
import androidx.media3.extractor.text.SubtitleExtractor
import androidx.navigation.NavController
import androidx.navigation.ui.NavigationUI
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.android.material.canvas.CanvasCompat
import com.google.android.material.carousel.MaskableFrameLayout
import com.google.android.material.navigation.NavigationBarView
import com.google.android.material.navigation.NavigationView
import com.google.common.collect.ImmutableList
import com.google.common.collect.Lists
import com.google.common.collect.Maps
import com.google.common.util.concurrent.AsyncFunction
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.sessions.SessionEvent
import com.kakao.sdk.auth.TalkAuthCodeActivity
import com.soldetra.commonbusiness.share.ShareCardFlowDelegate
import com.uxcam.internals.jx
import com.uxcam.internals.jy
import com.uxcam.internals.ny
import com.uxcam.internals.rw
import com.uxcam.internals.w2
import com.uxcam.internals.wn
import encoding.Observer2
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.ScheduledFuture
import com.facebook.appevents.ml.Model
import mapping.ModelSpec
import mapping.ModelStorage
import okhttp3.Call
import okhttp3.EventListener
import org.json.JSONObject

/**
 * Target is cast anew in every callback and is never checked up front, so the creator must pair
 * each kind with the target type of the role it will serve. Only accept (14), run (19) and
 * onComplete (24, 25) read kind; every other method ignores it.
 */
class DelegateAdapter(
    val target: Any?,
    val kind: Int
) : jy,
    jx,
    ny,
    FileConsumer,
    EventListener.Factory,
    InputConnectionCompat.OnCommitContentListener,
    ListenerSet.IterationFinishedEvent<Any>,
    AsyncFunction<Any?, Any?>,
    ByteArrayDataSource.UriResolver,
    TrackSelectionUtil.AdaptiveTrackSelectionFactory,
    ReorderingBufferQueue.OutputConsumer,
    Consumer<Any>,
    NavigationBarView.OnItemSelectedListener,
    Continuation<Any?, Any?>,
    AccessibilityViewCommand,
    CanvasCompat.CanvasOperation,
    Maps.EntryTransformer<Any?, Any?, Any?>,
    ComponentFactory<Any?>,
    SuccessContinuation<Any?, Any?>,
    OnCompleteListener<Any?>,
    Observer2,
    ActivityResultCallback<Any?>,
    DismissListener {
    override fun a(): Long = (target as wn).e()

    /** The future the player replaced its items with, whatever the input. */
    @Suppress("UNCHECKED_CAST")
    override fun apply(o: Any?): ListenableFuture<Any?> = target as ListenableFuture<Any?>

    /** The image tracks of the group, by the selector's own factory lambda; the selector keeps its factory type to subclasses. */
    fun create(i: Int, group: TrackGroup, ints: IntArray): List<*> =
        callPrivate(DefaultTrackSelector::class.java, "lambda\$selectImageTrack\$5", null,
            arrayOf(DefaultTrackSelector.Parameters::class.java, Int::class.javaPrimitiveType!!, TrackGroup::class.java, IntArray::class.java),
            target, i, group, ints) as List<*>

    override fun a(j: Long): Long = (target as rw).a(j)

    /**
     * The event is encoded with Observer2 and logged in full at debug level before it is turned
     * into UTF-8 bytes, so every event passing through here appears in the debug log.
     */
    override fun apply(o: SessionEvent): ByteArray {
        val a = Observer2.encode(o)
        Log.d("EventGDTLogger", "Session Event: $a")
        val bytes = a.toByteArray(Charsets.UTF_8)
        return bytes
    }

    /** The same listener serves every call. */
    override fun create(call: Call): EventListener = target as EventListener

    override fun b(j: Long): Unit = (target as w2).a(j)

    /**
     * The weights file becomes a Model; then each spec gets its rule file, downloaded when missing.
     */
    override fun onFileReady(file: File) {
        // The unchecked cast requires target to be the spec list. The list is only read here, so
        // an empty list leaves a successfully built model unused.
        val slaves = target as ArrayList<ModelSpec>
        // The SDK reads the weights file (4-byte little-endian header length, JSON of tensor
        // shapes, then float data), renames the tensors by its key mapping and builds the model;
        // an unreadable or short file gives no model and no spec is processed.
        val model: Model? = if (!FensaTixHelper.isTracked(ModelStorage::class.java)) {
            try {
                Model.build(file)
            } catch (e: Throwable) {
                FensaTixHelper.reportCrash(e, ModelStorage::class.java)
                null
            }
        } else {
            null
        }
        if (model != null) {
            for (spec in slaves) {
                // For example, use case "x" and version 3 give "x_3_rule".
                val ruleFileName = "${spec.useCase}_${spec.versionId}_rule"
                // The same callback object serves both paths below, whether the rule file is
                // downloaded first or is already present.
                val callback = DispatchAdapter(spec, model, 1)
                val ruleFile = File(ModelStorage.modelDirectory(), ruleFileName)
                val ruleUrl = spec.rulesUri
                // A rule file is fetched only when the spec has a URL and nothing is on disk yet.
                // Otherwise the callback gets the file at once, even a file that does not exist
                // because the spec has no URL.
                if (ruleUrl != null && !ruleFile.exists()) {
                    FileDownloadTask(ruleUrl, ruleFile, callback).execute()
                    // Skipping the direct call here means the callback is not handed a file that
                    // is still being downloaded.
                    continue
                }
                callback.onFileReady(ruleFile)
            }
        }
    }

    /**
     * kind 14 routes cues to SubtitleExtractor; every other kind adds them to the target list builder.
     */
    @Suppress("UNCHECKED_CAST")
    override fun accept(o: Any) {
        if (kind == 14) {
            // With kind 14 the target is the extractor, used as the lambda's receiver; anything
            // the lambda throws comes out unwrapped through callPrivate.
            callPrivate(SubtitleExtractor::class.java, "lambda\$parseAndWriteToOutput\$0", target, arrayOf(CuesWithTiming::class.java), o)
        } else {
            (target as ImmutableList.Builder<CuesWithTiming>).add(o as CuesWithTiming)
        }
    }

    // Kind 17: once the fetched configs are stored, the continuation yields the fetch response itself.
    override fun then(o: Any?): Task<Any?> = Tasks.forResult(target)

    /**
     * Each sample, its time j and its bytes, is passed to the extractor's private constructor
     * lambda on target. The trailing let discards the reflective result so the function returns
     * Unit.
     */
    override fun consume(j: Long, parsableByteArray: ParsableByteArray): Unit =
        callPrivate(FragmentedMp4Extractor::class.java, "lambda\$new\$2", target,
            arrayOf(Long::class.javaPrimitiveType!!, ParsableByteArray::class.java), j, parsableByteArray).let { }

    /**
     * Every adaptive selection becomes a RandomTrackSelection over the definition's group, tracks
     * and type. Each gets a new Random without a fixed seed, so separate selections make
     * independent choices.
     */
    override fun createAdaptiveTrackSelection(definition: ExoTrackSelection.Definition): ExoTrackSelection =
        RandomTrackSelection(definition.group, definition.tracks, definition.type, java.util.Random())

    /** Each value of the key's list goes through the target transformer, lazily. */
    override fun transformEntry(key: Any?, value: Any?): Any? {
        // The value must actually be a List: the Collection cast passes any collection, but the
        // List cast below fails on a Set.
        val collection = value as Collection<*>
        @Suppress("UNCHECKED_CAST")
        val g = target as Maps.EntryTransformer<Any?, Any?, Any?>
        val list = collection as List<Any?>
        // Lists.transform returns a view, so the target transformer runs on every read of an
        // element rather than once. For example, reading element 0 twice calls it twice.
        return Lists.transform(list) { g.transformEntry(key, it) }
    }

    /**
     * Turns a registration reply bundle into the registration string, or into an IOException that
     * names the failure.
     */
    override fun then(task: Task<Any?>): Any? {
        // getResult with IOException rethrows an IOException that failed the task as is. A
        // successful task with a null bundle is reported as SERVICE_NOT_AVAILABLE.
        val bundle = task.getResult(IOException::class.java) as Bundle?
        if (bundle == null) {
            throw IOException("SERVICE_NOT_AVAILABLE")
        }
        // Keys are tried in order: registration_id, then unregistered. The first non-null value is
        // returned, so a reply holding only unregistered yields that value.
        var string = bundle.getString("registration_id")
        if (string == null) {
            string = bundle.getString("unregistered")
            if (string == null) {
                val error = bundle.getString("error")
                // An error of RST becomes INSTANCE_ID_RESET. Any other error text becomes the
                // message unchanged, so error TIMEOUT gives IOException("TIMEOUT").
                if ("RST" == error) {
                    throw IOException("INSTANCE_ID_RESET")
                }
                if (error != null) {
                    throw IOException(error)
                }
                // A bundle with none of the three keys is logged with a new Throwable to capture
                // the stack trace, then treated as service unavailable.
                Log.w("FirebaseMessaging", "Unexpected response: $bundle", Throwable())
                throw IOException("SERVICE_NOT_AVAILABLE")
            }
        }
        return string
    }

    /**
     * The container is ignored; each call returns the same prebuilt target object.
     */
    override fun create(container: ComponentContainer): Any? = target

    /**
     * Tells one listener o about every event collected in flagSet, reporting target as the player
     * those events came from.
     */
    override fun invoke(o: Any, flagSet: FlagSet): Unit =
        (o as Player.Listener).onEvents(target as SimpleBasePlayer, Player.Events(flagSet))

    override fun onActivityResult(o: Any?): Unit =
        TalkAuthCodeActivity.q(target as TalkAuthCodeActivity, o as ActivityResult)

    /**
     * The IME's content goes to the view's receive-content listener; read permission is asked first
     * when the IME grants it. True when the view took all of it.
     */
    override fun onCommitContent(inputContentInfoCompat: InputContentInfoCompat, i: Int, bundle: Bundle?): Boolean {
        var extras = bundle
        // Permission is requested only when the IME set the grant flag. If the request throws, the
        // content is refused with false and never reaches the view.
        if (i and InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION != 0) {
            try {
                inputContentInfoCompat.requestPermission()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                return false
            }
            // The caller's bundle is copied rather than modified before the content info is added
            // under the extra key, and the view receives the copy.
            extras = if (extras == null) Bundle() else Bundle(extras)
            extras.putParcelable(
                "androidx.core.view.extra.INPUT_CONTENT_INFO",
                inputContentInfoCompat.unwrap() as android.os.Parcelable?
            )
        }
        // The clip carries the IME's description and content URI as a single item.
        // SOURCE_INPUT_METHOD tells the receiver where the content came from.
        val clip = android.content.ClipData(
            inputContentInfoCompat.description,
            android.content.ClipData.Item(inputContentInfoCompat.contentUri)
        )
        val payload = androidx.core.view.ContentInfoCompat.Builder(clip, androidx.core.view.ContentInfoCompat.SOURCE_INPUT_METHOD)
            .setLinkUri(inputContentInfoCompat.linkUri)
            .setExtras(extras)
            .build()
        // performReceiveContent returns whatever part the view did not consume, or null when
        // nothing is left. For example, a view that accepts only text returns the image payload,
        // and this method yields false.
        return androidx.core.view.ViewCompat.performReceiveContent(target as View, payload) == null
    }

    /**
     * Kind 24 passes the target intent to WakeLockHolder.completeWakefulIntent. Kind 25 completes
     * the target source with null, and trySetResult does not throw if it is already complete. Any
     * other kind cancels the target future without interrupting it. The task's own result is
     * ignored in every case.
     */
    override fun onComplete(task: Task<Any?>) {
        when (kind) {
            24 -> callPrivate(Class.forName("com.google.firebase.messaging.WakeLockHolder"), "completeWakefulIntent", null,
                arrayOf(Intent::class.java), target as Intent)
            25 -> (target as TaskCompletionSource<Any?>).trySetResult(null)
            else -> (target as ScheduledFuture<*>).cancel(false)
        }
    }

    /**
     * On dismiss the delegate drops its dialog reference and its busy flag is cleared.
     */
    override fun onDismiss() {
        val delegate = target as ShareCardFlowDelegate
        delegate.shareDialog = null
        delegate.busy = false
    }

    /**
     * NavigationUI navigates the target controller to the destination matching the item's id. The
     * boolean it returns tells the bar whether to show the item as selected.
     */
    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean =
        NavigationUI.onNavDestinationSelected(menuItem, target as NavController)

    /**
     * Runs the drag handle's private lambda on target. The reflective result is cast to Boolean,
     * so that lambda must return a boolean.
     */
    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean =
        callPrivate(BottomSheetDragHandleView::class.java, "lambda\$onBottomSheetStateChanged\$0", target,
            arrayOf(View::class.java, AccessibilityViewCommand.CommandArguments::class.java), view, arguments) as Boolean

    /**
     * Every URI resolves to the same target bytes; the uri itself is never read.
     */
    override fun resolve(uri: Uri): ByteArray = target as ByteArray

    /**
     * Kind 19 draws through MaskableFrameLayout's dispatchDraw lambda and any other kind through
     * NavigationView's, both with target as the receiver.
     */
    override fun run(canvas: Canvas): Unit =
        if (kind == 19) {
            callPrivate(MaskableFrameLayout::class.java, "lambda\$dispatchDraw\$1", target, arrayOf(Canvas::class.java), canvas).let { }
        } else {
            callPrivate(NavigationView::class.java, "lambda\$dispatchDraw\$0", target, arrayOf(Canvas::class.java), canvas).let { }
        }

    /** The FLAC sample number at time j (µs); BinarySearchSeeker keeps its converter type to subclasses. */
    fun timeUsToTargetTime(j: Long): Long = (target as FlacStreamMetadata).getSampleNumber(j)

    companion object {
        /** Roles that are the libraries' own lambdas, which the libraries keep private, call them by name. */
        @JvmStatic
        fun callPrivate(owner: Class<*>, name: String, receiver: Any?, types: Array<Class<*>>, vararg args: Any?): Any? =
            try {
                // getDeclaredMethod searches only owner itself, not its superclasses, and needs
                // the exact parameter types; a missing method throws NoSuchMethodException. create
                // and the kind-24 path pass a null receiver, which Method.invoke accepts only for
                // static methods.
                owner.getDeclaredMethod(name, *types).apply { isAccessible = true }.invoke(receiver, *args)
            } catch (e: java.lang.reflect.InvocationTargetException) {
                // Unwrapping lets callers see the library's own exception, for example an
                // IOException from the lambda, instead of InvocationTargetException.
                throw e.targetException
            }
    }
}
