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
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.android.material.canvas.CanvasCompat
import com.google.android.material.carousel.MaskableFrameLayout
import com.google.android.material.navigation.NavigationBarView
import com.google.android.material.navigation.NavigationView
import com.google.common.collect.H1_2
import com.google.common.collect.N1_2
import com.google.common.collect.a2_2
import com.google.common.collect.b1_2
import com.google.common.collect.o0_2
import com.google.common.util.concurrent.E_2
import com.google.common.util.concurrent.v_2
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.messaging.B_2
import com.google.firebase.sessions.A_2
import com.google.firebase.sessions.z_2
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
import mapping.Model
import mapping.ModelSpec
import mapping.ModelStorage
import com.facebook.appevents.ml.MTensor as Tensor
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.internal.Util
import org.json.JSONObject
import tasks.TaskContinuation

/**
 * Each override casts target to the one type its interface caller needs, so an instance serves
 * only the interface it was built for; kind picks the branch where one interface covers several
 * targets.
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
    ListenerSet.IterationFinishedEvent<Any?>,
    v_2,
    ByteArrayDataSource.UriResolver,
    DefaultTrackSelector.TrackInfo.Factory,
    TrackSelectionUtil.AdaptiveTrackSelectionFactory,
    BinarySearchSeeker.SeekTimestampConverter,
    ReorderingBufferQueue.OutputConsumer,
    Consumer<Any?>,
    NavigationBarView.OnItemSelectedListener,
    TaskContinuation,
    AccessibilityViewCommand,
    CanvasCompat.CanvasOperation,
    N1_2,
    ComponentFactory<Any?>,
    SuccessContinuation<Any?, Any?>,
    OnCompleteListener<Any?>,
    Observer2,
    ActivityResultCallback<Any?>,
    DismissListener {
    override fun a(): Long = (target as wn).e()

    override fun apply(o: Any?): E_2 = SimpleBasePlayer.p(target as E_2, o)

    override fun create(i: Int, group: TrackGroup, ints: IntArray): List<*> =
        DefaultTrackSelector.b(target as DefaultTrackSelector.Parameters, i, group, ints)

    override fun a(j: Long): Long = (target as rw).a(j)

    /**
     * The session event is logged and then returned as its UTF-8 bytes.
     */
    override fun apply(o: Any?): Any {
        o as z_2
        val a = A_2.b_3.o(o)
        Log.d("EventGDTLogger", "Session Event: $a")
        val bytes = a.toByteArray(Charsets.UTF_8)
        return bytes
    }

    override fun create(call: Call): EventListener = Util.a(target as EventListener, call)

    override fun a(j: Long): Unit = (target as w2).a(j)

    /**
     * Weights are parsed, renamed and wrapped in a Model; any failure along the way leaves model
     * null and no spec is processed.
     */
    override fun onFileReady(file: File) {
        val slaves = target as ArrayList<ModelSpec>
        var weights: HashMap<String, Tensor>? = null
        if (!FensaTixHelper.isTracked(ModelStorage::class.java)) {
            try {
                try {
                    // Layout: 4-byte little-endian header length, JSON of tensor shapes, then float data.
                    val stream = FileInputStream(file)
                    // available() is taken as the whole file size; only that many bytes are read.
                    val available = stream.available()
                    val dataStream = DataInputStream(stream)
                    val bytes = ByteArray(available)
                    dataStream.readFully(bytes)
                    dataStream.close()
                    // A file shorter than the 4-byte header gives no weights.
                    if (available >= 4) {
                        val header = ByteBuffer.wrap(bytes, 0, 4)
                        header.order(ByteOrder.LITTLE_ENDIAN)
                        val jsonLength = header.int
                        // For example, a header of 10 puts the JSON at bytes 4..13 and the float
                        // data at offset 14.
                        var offset = jsonLength + 4
                        // The JSON must fit within the bytes read, or nothing is parsed.
                        if (available >= offset) {
                            val json = JSONObject(String(bytes, 4, jsonLength, Charsets.UTF_8))
                            val names = json.names()
                            val length = names.length()
                            val keys = arrayOfNulls<String>(length)
                            for (i in 0 until length) {
                                keys[i] = names.getString(i)
                            }
                            // Float blocks are read in sorted key order, so the file must store
                            // them in that same order.
                            keys.sort()
                            val parsed = HashMap<String, Tensor>()
                            var complete = true
                            for (key in keys) {
                                if (key == null) {
                                    continue
                                }
                                val shapeArray = json.getJSONArray(key)
                                val shapeLength = shapeArray.length()
                                val shape = IntArray(shapeLength)
                                var count = 1
                                for (i in 0 until shapeLength) {
                                    shape[i] = shapeArray.getInt(i)
                                    count *= shape[i]
                                }
                                // For example, shape [2, 3] gives 6 floats, 24 bytes; from offset
                                // 14 the tensor ends at 38.
                                val byteCount = count * 4
                                val end = offset + byteCount
                                // One tensor running past the data discards every tensor, not just
                                // this one.
                                if (end > available) {
                                    complete = false
                                    break
                                }
                                val data = ByteBuffer.wrap(bytes, offset, byteCount)
                                data.order(ByteOrder.LITTLE_ENDIAN)
                                val tensor = Tensor(shape)
                                data.asFloatBuffer().get(tensor.data, 0, count)
                                parsed[key] = tensor
                                offset = end
                            }
                            // Weights are kept only when every key was read in full.
                            if (complete) {
                                weights = parsed
                            }
                        }
                    }
                } catch (e: Exception) {
                    // An unreadable weights file leaves no weights.
                }
            } catch (e: Throwable) {
                FensaTixHelper.reportCrash(e, ModelStorage::class.java)
            }
        }
        var renamed: HashMap<String, Tensor>? = null
        if (weights != null) {
            val mapped = HashMap<String, Tensor>()
            val keyMapping = if (!FensaTixHelper.isTracked(Model::class.java)) {
                try {
                    Model.keyMapping
                } catch (e: Throwable) {
                    FensaTixHelper.reportCrash(e, Model::class.java)
                    null
                }
            } else {
                null
            }
            var complete = true
            for ((name, tensor) in weights) {
                var key = name
                // Names found in keyMapping are replaced by their mapped name; the others keep
                // their own.
                if (keyMapping!!.containsKey(name)) {
                    val mappedKey = keyMapping[name] as String?
                    if (mappedKey == null) {
                        // A name mapped to null discards the whole renamed set.
                        complete = false
                        break
                    }
                    key = mappedKey
                }
                mapped[key] = tensor
            }
            if (complete) {
                renamed = mapped
            }
        }
        val model: Model? = if (renamed != null) {
            // A Model constructor that throws yields no model instead of propagating.
            try {
                Model(renamed)
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }
        if (model != null) {
            for (spec in slaves) {
                // For example, use case "x" and version 3 give "x_3_rule".
                val ruleFileName = "${spec.useCase}_${spec.versionId}_rule"
                val callback = FileCallbackAdapter(spec, model, 1)
                val ruleFile = File(ModelStorage.modelDirectory(), ruleFileName)
                val ruleUrl = spec.rulesUri
                // The rule is downloaded only when a URL exists and the file is missing; otherwise
                // the callback gets the local path directly, whether or not the file exists.
                if (ruleUrl != null && !ruleFile.exists()) {
                    FileDownloadTask(ruleUrl, ruleFile, callback).execute()
                    continue
                }
                callback.onFileReady(ruleFile)
            }
        }
    }

    /**
     * kind 14 routes cues to SubtitleExtractor; every other kind sends them to o0_2.
     */
    override fun accept(o: Any?): Unit =
        if (kind == 14) SubtitleExtractor.a(target as SubtitleExtractor, o as CuesWithTiming) else (target as o0_2).d(o as CuesWithTiming)

    // Kind 17: once the fetched configs are stored, the continuation yields the fetch response itself.
    override fun then(o: Any?): Task<Any?> = Tasks.forResult(target)

    override fun consume(j: Long, parsableByteArray: ParsableByteArray): Unit =
        FragmentedMp4Extractor.c(target as FragmentedMp4Extractor, j, parsableByteArray)

    override fun createAdaptiveTrackSelection(definition: ExoTrackSelection.Definition): ExoTrackSelection =
        RandomTrackSelection.Factory.a(target as RandomTrackSelection.Factory, definition)

    override fun d(key: Any?, value: Any?): Any? {
        val collection = value as Collection<*>
        val table = target as a2_2
        val list = collection as List<*>
        val g = table.g
        return b1_2.P(list, H1_2(g, key))
    }

    /**
     * A missing bundle, or one carrying neither registration_id nor unregistered, ends in an
     * IOException.
     */
    override fun then(task: Task<*>): Any? {
        val bundle = task.k() as Bundle?
        if (bundle == null) {
            throw IOException("SERVICE_NOT_AVAILABLE")
        }
        // registration_id wins; unregistered is returned only when registration_id is absent.
        var string = bundle.getString("registration_id")
        if (string == null) {
            string = bundle.getString("unregistered")
            if (string == null) {
                val error = bundle.getString("error")
                // "RST" maps to INSTANCE_ID_RESET; any other error string is thrown as its own
                // message.
                if ("RST" == error) {
                    throw IOException("INSTANCE_ID_RESET")
                }
                if (error != null) {
                    throw IOException(error)
                }
                // The fresh Throwable records the call stack in the log before the call fails as
                // unavailable.
                Log.w("FirebaseMessaging", "Unexpected response: $bundle", Throwable())
                throw IOException("SERVICE_NOT_AVAILABLE")
            }
        }
        return string
    }

    override fun create(container: ComponentContainer): Any? = target

    override fun invoke(o: Any?, flagSet: FlagSet): Unit =
        SimpleBasePlayer.y(target as SimpleBasePlayer, o as Player.Listener, flagSet)

    override fun onActivityResult(o: Any?): Unit =
        TalkAuthCodeActivity.q(target as TalkAuthCodeActivity, o as ActivityResult)

    override fun onCommitContent(inputContentInfoCompat: InputContentInfoCompat, i: Int, bundle: Bundle?): Boolean =
        InputConnectionCompat.a(target as View, inputContentInfoCompat, i, bundle)

    override fun onComplete(task: Task<Any?>) {
        // Kinds 24 and 25 get their own actions; any other kind cancels target as a
        // ScheduledFuture without interrupting it.
        when (kind) {
            24 -> com.google.firebase.messaging.z_2.b(target as Intent)
            25 -> (target as B_2).b.c(null)
            else -> (target as ScheduledFuture<*>).cancel(false)
        }
    }

    override fun onDismiss() {
        val delegate = target as ShareCardFlowDelegate
        // Both fields are cleared together so the delegate no longer holds the dismissed dialog or
        // reports it as showing.
        delegate.dialog = null
        delegate.showing = false
    }

    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean = NavigationUI.e(target as NavController, menuItem)

    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean =
        BottomSheetDragHandleView.a(target as BottomSheetDragHandleView, view, arguments)

    override fun resolve(uri: Uri): ByteArray? = ByteArrayDataSource.b(target as ByteArray, uri)

    /**
     * kind 19 draws through MaskableFrameLayout; every other kind draws through NavigationView.
     */
    override fun run(canvas: Canvas): Unit =
        if (kind == 19) MaskableFrameLayout.b(target as MaskableFrameLayout, canvas) else NavigationView.a(target as NavigationView, canvas)

    override fun timeUsToTargetTime(j: Long): Long = (target as FlacStreamMetadata).getSampleNumber(j)
}
