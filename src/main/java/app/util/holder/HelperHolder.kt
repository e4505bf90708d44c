/*
 * Holds one of several unrelated roles, chosen by the integer kind, and keeps that role's data in
 * two untyped slots, source and value. The roles are a media data source that buffers an
 * AssetFileDescriptor in memory, a cross-process file lock, a queue of permission requests, a
 * serializer cache, listeners for speech status, Retrofit calls, billing reconnection and
 * analytics messages, and a cached settings lookup. Each constructor or factory sets kind and
 * fills the slots. Each method then casts the slots to the types of its own role, so calling a
 * method on an instance built for a different role fails with a ClassCastException or a
 * NullPointerException. For the media role the calls must go fromUri, then getSize, then readAt,
 * then close. For the lock role they go acquire, then release.
 */
package app.util.holder

import app.lottie.SpeechAnimController
import app.tts.PlaybackListener
import app.util2.PermissionHelper
import callback.PermissionRequestCallback
import analytics.DefaultEventReceiver
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.AssetFileDescriptor
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.util.Log
import androidx.fragment.app.Fragment
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.F_2
import com.android.billingclient.api.f
import com.facebook.login.J_2
import com.google.android.gms.auth.api.identity.GetSignInIntentRequest
import com.google.android.gms.common.api.ApiMetadata
import com.google.android.gms.common.api.ComplianceOptions
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.auth_api.d
import com.google.android.gms.internal.auth_api.k_2
import com.google.android.gms.internal.measurement.F1_2
import com.google.android.gms.internal.measurement.f2
import com.google.android.gms.internal.measurement.n_2
import com.google.android.gms.internal.measurement.s_2
import com.google.android.gms.internal.measurement.v1_2
import com.google.android.gms.internal.measurement.w1_2
import com.google.android.gms.internal.measurement.x1_2
import com.google.android.gms.internal.measurement.z1_2
import com.google.android.gms.internal.measurement.zzbv
import com.google.android.gms.internal.play_billing.q1_2
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.soldetra.feature.bravenia.business.record.bean.AiChatScoreBean
import com.soldetra.feature.bravenia.learn.ui.view.DinoResultListener
import com.soldetra.feature.bravenia.learn.ui.view.WordDetailView
import com.cyvonex.app.permissions.activity.PermissionRequestActivity
import com.cyvonex.app.permissions.model.PermissionRequest
import com.google.android.gms.tasks.TaskCompletionSource as CompletionSource
import dispatch.CallbackRunnable
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.channels.FileChannel
import java.nio.channels.FileLock
import java.nio.channels.OverlappingFileLockException
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.Locale
import java.util.Objects
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.internal.I_2
import kotlinx.serialization.internal.P_2
import kotlinx.serialization.internal.W_2
import kotlinx.serialization.internal.X_2
import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.q_2
import kotlin.reflect.KClass as ClassKey
import kotlin.reflect.KType as TypeKey
import pending.PendingRequests
import app.clicks.AIChatScorePermissionListener as RecordPermissionCallback
import registry.RegistryOwner
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import tv.danmaku.ijk.media.player.misc.IMediaDataSource

/**
 * Many interfaces are implemented, but only those that match the role chosen at construction can
 * be called with a useful result.
 */
class HelperHolder : PlaybackListener, f, J_2, RemoteCall<Any?, Any?>, X_2, IMediaDataSource, Callback<Any?>, OnCompleteListener<Any?> {

    // Selects which of the roles below this instance plays.
    @JvmField val kind: Int
    /**
     * Its meaning depends on kind: the descriptor for kind 16, the FileChannel for kind 3, the
     * pending request list for the singleton, the fragment holder for kind 7.
     */
    @JvmField var source: Any? = null
    /**
     * Its meaning also depends on kind: the buffered bytes for kind 16, the FileLock for kind 3,
     * the callback map for the singleton, the resolved Activity for kind 7.
     */
    @JvmField var value: Any? = null

    constructor(kind: Int) { this.kind = kind }
    /**
     * Stores the arguments in the slots in the order given; acquire uses this form for kind 3,
     * with the channel as source and the lock as value.
     */
    constructor(source: Any?, kind: Int, value: Any?, isClose: Boolean) {
        this.kind = kind; this.source = source; this.value  = value
    }

    /**
     * The slots are swapped here: the first argument goes into value and the second into source.
     */
    constructor(source: Any?, value: Any?, kind: Int) {
        this.kind = kind
        this.value = source; this.source = value
    }

    /**
     * Billing reconnection role; requireNonNull throws before anything is stored in value if
     * client is null, although source has already been set by then.
     */
    constructor(client: com.android.billingclient.api.e, completer: q1_2?) {
        kind = 5
        this.source = completer
        Objects.requireNonNull(client)
        this.value = client
    }

    /**
     * The synchronized map lets register and evaluate run from different threads; keys are the
     * string forms of the registered entries.
     */
    constructor(holder: RegistryOwner) {
        this.kind = 4; this.source = holder; this.value = Collections.synchronizedMap(HashMap<Any?, Any?>())
    }

    /**
     * The key is checked for null because toString later reads its class name; the list collects
     * the "name=value" strings that add builds.
     */
    constructor(key: Any) { kind = 9; Preconditions.checkNotNull(key); this.value = key; this.source = ArrayList<Any>() }

    /**
     * value stays null until getSize reads the whole asset, so readAt cannot be used before
     * getSize.
     */
    constructor(asset: AssetFileDescriptor?) {
        kind = 16; this.source = asset
    }

    /**
     * The Activity is resolved once here, with the support fragment taking precedence over the
     * platform one; value is null if neither fragment is set or attached.
     */
    constructor(fragment: F1_2) {
        this.kind = 7; this.source = fragment
        val supportFragment = fragment.a as Fragment?
        this.value = if (supportFragment != null) {
            supportFragment.activity
        } else {
            (fragment.b_3 as android.app.Fragment?)?.activity
        }
    }

    /**
     * The function computes serializers that are not yet cached; value holds the per-class cache
     * that a reads from.
     */
    constructor(compute: (ClassKey<*>, ArrayList<TypeKey>) -> KSerializer<*>?) {
        this.kind = 15; this.source = compute;
        this.value = q_2()
    }

    companion object {
        @JvmField
        @Volatile
        var instance: HelperHolder? = null

        @JvmStatic
        fun fromUri(context: Context, uri: Uri): HelperHolder? {
            var mediaDataSource: HelperHolder? = null
            try {
                mediaDataSource = if (uri.scheme!! == "assets") HelperHolder(
                    context.applicationContext.resources.assets
                        .openFd(uri.getPathSegments()[0]) as AssetFileDescriptor?
                ) else {
                    HelperHolder(
                        context.applicationContext.contentResolver
                            .openAssetFileDescriptor(uri, "r") as AssetFileDescriptor?
                    )
                }
            } catch (error: Exception) {
                error.printStackTrace()
            }
            return mediaDataSource
        }

        /**
         * Lazily builds the shared permission-queue holder under a class lock; the second null
         * check stops two threads from each creating one.
         */
        @JvmStatic
        fun getInstance(): HelperHolder? {
            if (instance == null) {
                synchronized(HelperHolder::class.java) {
                    if (instance == null) {
                        val holder = HelperHolder(0)
                        holder.source = ArrayList<Any>()
                        holder.value = HashMap<Any, Any>()
                        instance = holder
                    }
                }
            }
            return instance
        }

        /**
         * Blocks until this process holds an exclusive lock on a file in the app's files
         * directory, which serialises work across processes. The caller must call release on the
         * returned holder.
         */
        @JvmStatic
        fun acquire(context: Context): HelperHolder? {
            var lock: FileLock? = null
            var channel: FileChannel? = null
            try {
                val file = File(context.filesDir, "generatefid.lock")
                channel = RandomAccessFile(file, "rw").channel
                lock = channel!!.lock()
                return HelperHolder(channel, 3, lock, false)
            } catch (error: Throwable) {
                // Only IOException, Error and OverlappingFileLockException are swallowed; any
                // other throwable propagates without releasing the channel.
                if (error !is IOException && error !is Error && error !is OverlappingFileLockException) {
                    throw error
                }
                Log.e(
                    "CrossProcessLock",
                    "encountered error while creating and acquiring the lock, ignoring",
                    error
                )
                // Whatever was opened before the failure is released or closed, and errors during
                // that cleanup are ignored, so the method returns null instead of throwing.
                if (lock != null) {
                    try {
                        lock.release()
                    } catch (ignored: IOException) {
                    }
                }
                if (channel != null) {
                    try {
                        channel.close()
                    } catch (ignored: IOException) {
                    }
                }
            }
            return null
        }
    }

    /**
     * Results are cached per class and then per list of type arguments. getOrPut on the concurrent
     * map keeps the first stored result, so later callers see the same serializer. A thrown
     * exception is stored as a failed Result and is not recomputed.
     */
    override fun a(key: ClassKey<*>, types: ArrayList<TypeKey>): Result<KSerializer<*>?> {
        val reference = (value as q_2).get(key.java) as P_2
        val entry = (reference.a.get() ?: reference.a { W_2() }) as W_2
        // Each type is wrapped so that the list can serve as a map key in the per-class cache.
        val typeKeys = types.map { I_2(it) }
        val serializers = entry.a as ConcurrentHashMap<List<I_2>, Result<KSerializer<*>?>>
        return serializers.getOrPut(typeKeys) {
            runCatching {
                (source as (ClassKey<*>, ArrayList<TypeKey>) -> KSerializer<*>?).invoke(key, types)
            }
        }
    }

    /**
     * Uses the support fragment if present and falls back to the platform fragment; nothing
     * happens if neither is set.
     */
    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        (source as F1_2).let {
            val supportFragment = it.a as Fragment?
            if (supportFragment != null) supportFragment.startActivityForResult(intent, requestCode)
            else (it.b_3 as android.app.Fragment?)?.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Kind 2 forwards the status to the wrapped listener, then switches the animation unless it is
     * paused: statuses 1 and 2 pick the talk file and every other status picks idle. All other
     * kinds drive a WordDetailView.
     */
    override fun onStatus(statusCode: Int) {
        when(kind) {
            2 -> {
                (source as PlaybackListener?)?.onStatus(statusCode)
                (value as SpeechAnimController).let {
                    if (!it.paused) {
                        when (statusCode) {
                            1, 2 -> it.currentAnimationFile = "ai_common_talk.lottie"
                            else -> it.currentAnimationFile = "ai_common_idle.lottie"
                        }
                    }
                }
            }
            else -> {
                (source as WordDetailView).let { view ->
                    if (statusCode == 6) {
                        // Status 6 sets up scoring only when cards can be shown; the score bean is
                        // created once and reused on later status-6 events.
                        if (view.canShowCards()) {
                            if (view.scoreBean == null) {
                                view.scoreBean = AiChatScoreBean().apply {
                                    minDuration = 0; maxDuration = 30
                                    // For this role value must be a String or null, because it
                                    // becomes the text to score.
                                    text = (this@HelperHolder.value as String?); listener = DinoResultListener(view)
                                }
                            }
                            view.binding.let {
                                it.aiScoreView.scoreBean = view.scoreBean!!
                                // Recording permission is requested with request code 2, and the
                                // result goes to the score view's listener.
                                PermissionHelper.requestPermissions(
                                    it.aiScoreView.activity,
                                    arrayOf("android.permission.RECORD_AUDIO"), 2, RecordPermissionCallback(it.aiScoreView)
                                )
                            }
                        }
                    }
                    // The current card receives every status, not only status 6.
                    view.curCard.setVoiceStatus(statusCode)
                }
            }
        }
    }

    /**
     * The response is not handled on the calling thread; it is wrapped with the original callback
     * from source and handed to the executor held by value.
     */
    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        (value as retrofit2.k_2).let {
            it.a.execute(CallbackRunnable(this, 27, source as Callback<Any?>, response))
        }
    }

    override fun onFailure(call: Call<Any?>, throwable: Throwable) {
        (value as retrofit2.k_2).let {
            // Failures take the same executor path as responses, so the original callback gets
            // both on the same executor.
            it.a.execute(CallbackRunnable(this, 28, source as Callback<Any?>, throwable))
        }
    }

    /**
     * Returns the Activity resolved in the fragment constructor, which may be null.
     */
    override fun d(): Activity? { return value as Activity? }

    /**
     * Requests are compared by identity, so passing the same object again does nothing, while an
     * equal but distinct object is queued a second time.
     */
    fun checkPermission(activity: Context, permissionRequest: PermissionRequest, callback: PermissionRequestCallback) {
        var next: PermissionRequest
        var found: Boolean

        (source as ArrayList<PermissionRequest>).iterator().let {
            // The loop exits with found true when the exact object is already queued, and with
            // found false once the iterator runs out.
            while (true) {
                found = true
                if (it.hasNext()) {
                    next = it.next()
                    if (next !== permissionRequest) {
                        continue
                    }
                }
                else found = false
                break
            }
        }
        if (found) return
        (source as ArrayList<PermissionRequest>).add(permissionRequest)
        (value as HashMap<PermissionRequest, PermissionRequestCallback>).put(permissionRequest, callback)
        // The list always holds at least the new request here, so every new request starts the
        // activity. NEW_TASK is required because the activity is started from the application
        // context.
        if ((source as ArrayList<PermissionRequest>).size != 0) {
            val intent = Intent(activity.applicationContext, PermissionRequestActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            activity.applicationContext.startActivity(intent)
        }
    }

    /**
     * Each entry's string form maps to the same source; a later registration under the same name
     * replaces the earlier one.
     */
    fun register(source: s_2) {
        (source.a as ArrayList<zzbv>).forEach { (value as MutableMap<String, s_2>)[it.toString()] = source }
    }

    fun evaluate(
        source: com.google.firebase.messaging.p_2,
        node: n_2
    ): n_2 {
        // x1_2.h(source) is called before the node is inspected.
        x1_2.h(source)
        // Only q_2 nodes are dispatched; any other node is returned unchanged.
        return if (node is com.google.android.gms.internal.measurement.q_2) {
            node.let {
                if ((value as Map<String, s_2>).containsKey(it.a)) {
                    (value as Map<String, s_2>)[it.a]
                } else {
                    // Falls back to the handler kept in source when the name was not registered;
                    // !! throws if that is also null.
                    this.source as s_2?
                }!!.b(it.a, source, it.b)
            }
        } else node
    }

    /**
     * Reads a string setting through a shared cache. A version object guards writes. First use
     * builds the cache and registers a content observer; a set invalidation flag clears every map
     * and issues a new version. Keys matching a bulk prefix are answered only from one bulk read.
     * Other keys are queried one at a time outside the lock.
     */
    fun lookup(): Any? {
        val holder = source as F1_2
        val key = value as String
        val contentResolver = (holder.a as Context).contentResolver
        val cache = w1_2.a
        if (contentResolver == null) {
            throw IllegalStateException("ContentResolver needed with GservicesDelegateSupplier.init()")
        }
        var version: Any? = null
        var result: String? = null
        synchronized(cache) {
            if (cache.b == null) {
                cache.a.set(false)
                cache.b = HashMap<String, String?>(16, 1.0f)
                cache.g = Any()
                contentResolver.registerContentObserver(v1_2.a, true, z1_2(cache, 0))
            } else if (cache.a.getAndSet(false)) {
                cache.b.clear()
                cache.c.clear()
                cache.d.clear()
                cache.e.clear()
                cache.f.clear()
                cache.g = Any()
                cache.h = false
            }
            // The version is captured under the lock so that a per-key result fetched later is
            // stored only if no invalidation happened in between.
            version = cache.g
            // A key cached with a null value still counts as a hit and returns null without a new
            // query.
            if (cache.b.containsKey(key)) {
                val cached = cache.b[key] as String?
                if (cached != null) result = cached
                return result
            }
            // A key under a bulk prefix never falls through to the per-key query below.
            for (prefix in cache.i) {
                if (key.startsWith(prefix)) {
                    if (!cache.h) {
                        // A failed bulk read leaves the cache unmarked so it is tried again later.
                        val map = try {
                            f2.e(contentResolver, cache.i, f2(2))
                        } catch (e: SecurityException) {
                            null
                        }
                        if (map != null) {
                            if (!map.isEmpty()) {
                                // Keys already present in the other four maps are dropped from the
                                // bulk result before it is merged.
                                val keys = map.keys
                                keys.removeAll(cache.c.keys)
                                keys.removeAll(cache.d.keys)
                                keys.removeAll(cache.e.keys)
                                keys.removeAll(cache.f.keys)
                            }
                            if (!map.isEmpty()) {
                                // An empty cache takes the fetched map directly instead of copying
                                // into it.
                                if (cache.b.isEmpty()) {
                                    cache.b = map
                                } else {
                                    cache.b.putAll(map)
                                }
                            }
                            cache.h = true
                        }
                        if (cache.b.containsKey(key)) {
                            val cached = cache.b[key] as String?
                            if (cached != null) result = cached
                            return result
                        }
                    }
                    // A prefix-matched key missing from the bulk data returns null.
                    return result
                }
            }
        }
        var fetched: String?
        try {
            // A SecurityException here returns null and caches nothing.
            fetched = f2.d(contentResolver, key)
        } catch (e: SecurityException) {
            return result
        }
        if (fetched != null && fetched.equals(null)) {
            fetched = null
        }
        synchronized(cache) {
            // If the version changed during the query, the cache was cleared in the meantime, so
            // the result is not stored.
            if (version === cache.g) {
                cache.b[key] = fetched
            }
        }
        if (fetched != null) result = fetched
        return result
    }

    /**
     * Once the task completes, its completion source is removed from the pending requests map.
     */
    override fun onComplete(task: Task<Any?>) {
        ((value as PendingRequests).requests as MutableMap<Any?, Any?>).remove(source as CompletionSource<*>)
    }

    /**
     * A failed reconnection completes the completer with F_2.j; exceptions from the completer are
     * logged so the listener is still notified.
     */
    override fun c() {
        com.google.android.gms.internal.play_billing.p_2.h("BillingClient", "Reconnection attempt failed.")
        try {
            (source as q1_2?)?.a(F_2.j)
        } catch (ex: Throwable) {
            com.google.android.gms.internal.play_billing.p_2.j("BillingClient", "Exception setting completer.", ex)
        }
        (value as com.android.billingclient.api.e).let {
            if (it.A != null) {
                val runnable = Runnable { it.A?.onBillingServiceDisconnected() }
                // The listener runs at once when already on the main looper; otherwise it is
                // posted with it.e.
                if (Looper.myLooper() == Looper.getMainLooper()) runnable.run() else it.e.post(runnable)
            }
        }
    }

    /**
     * A finished reconnection passes the same result to the completer and then to the listener,
     * using the same thread rule as c.
     */
    override fun b(billingResult: BillingResult) {
        com.google.android.gms.internal.play_billing.p_2.h("BillingClient", "Reconnection finished with result: " + billingResult.responseCode)
        try {
            (source as q1_2?)?.a(billingResult)
        } catch (ex: Throwable) {
            com.google.android.gms.internal.play_billing.p_2.j("BillingClient", "Exception setting completer.", ex)
        }
        (value as com.android.billingclient.api.e).let {
            if (it.A != null) {
                val runnable = Runnable { it.A?.onBillingSetupFinished(billingResult) }
                if (Looper.myLooper() == Looper.getMainLooper()) runnable.run() else it.e.post(runnable)
            }
        }
    }

    /**
     * The parcel is written as a callback binder, then the request, then the API metadata, and
     * sent as transaction 3; the receiver reads in this order, so it must not change. The reply is
     * recycled at once.
     */
    override fun accept(client: Any, completion: Any) {
        val context = (client as com.google.android.gms.internal.auth_api.e).r() as com.google.android.gms.internal.auth_api.p_2
        val accountData = value as GetSignInIntentRequest
        val complianceOptions = ComplianceOptions.newBuilder(client.c_3).build()
        val apiMetadata = ApiMetadata.fromComplianceOptions(complianceOptions)
        val metadata = com.google.android.gms.internal.auth_api.a_2(source as d, completion as CompletionSource<Any?>, 2)
        with(context) {
            val udtparcelable = obtainParcel()
            udtparcelable.writeStrongBinder(metadata)
            k_2.b(udtparcelable, accountData)
            k_2.b(udtparcelable, apiMetadata)
            transact(udtparcelable, 3).recycle()
        }
    }

    /**
     * The first call reads the whole asset into memory and later calls skip the read. The returned
     * length comes from the descriptor, not from the buffered size, and may be
     * AssetFileDescriptor.UNKNOWN_LENGTH.
     */
    @Throws(IOException::class)
    override fun getSize(): Long {
        val length = (source as AssetFileDescriptor).length
        if ((value as ByteArray?) == null) {
            val stream = (source as AssetFileDescriptor).createInputStream()
            val output = ByteArrayOutputStream()
            val buffer = ByteArray(1024)
            while (true) {
                val read = stream.read(buffer)
                if (read == -1) {
                    break
                }
                output.write(buffer, 0, read)
            }
            value = output.toByteArray()
            return length
        }
        return length
    }

    /**
     * Returns -1 at or past the end and otherwise shortens the read to the bytes left. For
     * example, with 100 buffered bytes, position 90 and size 20, 10 bytes are copied and 10 is
     * returned.
     */
    override fun readAt(position: Long, buffer: ByteArray, offset: Int, size: Int): Int {
        return if (position >= (value as ByteArray).size) -1 else {
            var newSize = if (position + size.toLong() >= (value as ByteArray).size) {
                (((value as ByteArray).size - position).toInt()).let { if (it > buffer.size) buffer.size else it }
            } else size
            System.arraycopy((value as ByteArray), position.toInt(), buffer, offset, newSize)
            newSize
        }
    }

    /**
     * The lock is released before its channel is closed; an IOException at either step is logged
     * and not rethrown.
     */
    fun release() {
        try {
            (value as FileLock).release()
            (source as FileChannel).close()
        } catch (error: IOException) {
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", error)
        }
    }

    /**
     * Level 2 is Log.VERBOSE, so the message is logged only when verbose logging is enabled for
     * the tag.
     */
    fun onAnalyticsMessage(origin: Int, parcel: Bundle) {
        val message = String.format(
            Locale.US,
            "Analytics listener received message. ID: %d, Extras: %s",
            origin,
            parcel
        )
        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
            Log.v("FirebaseCrashlytics", message, null)
        }
        val eventName = parcel.getString("name")
        // Messages without an event name are ignored; missing params become an empty bundle.
        if (eventName != null) {
            var eventExtras: Bundle? = parcel.getBundle("params")
            if (eventExtras == null) eventExtras = Bundle()
            val eventOrigin = eventExtras.getString("_o")
            // Events whose "_o" origin is "clx" go to the handler in source, and all others go to
            // the receiver in value.
            if ("clx" == eventOrigin) (source as com.google.firebase.messaging.p_2?)?.onKeyedBundle(eventExtras, eventName)
            else (value as DefaultEventReceiver?)?.f(
                eventExtras, eventName
            )
        }
    }

    /**
     * Closing clears both slots and frees the buffered bytes, so later readAt calls throw.
     */
    @Throws(IOException::class)
    override fun close() {
        with(source as AssetFileDescriptor?) { this?.close() }
        value = null; source = value
    }

    /**
     * A null activity appears as "null" in the entry.
     */
    fun add(activity: Any?, pageName: String) {
        val builder = StringBuilder()
        builder.append(pageName)
        builder.append("=")
        builder.append(activity.toString())
        (source as ArrayList<Any?>).add(builder.toString())
    }

    /**
     * Kind 6 prints the name and version. Kind 9 prints the key's simple class name and the
     * entries joined by ", ", so a key of class Foo with entries "a=1" and "b=2" gives "Foo{a=1,
     * b=2}". Every other kind uses the default form.
     */
    override fun toString(): String {
        return when(kind){
            6 -> {
                "RomInfo{name=" + (source as String?).toString() + ", version=" + value.toString() + "}"
            }
            9 -> {
                val builder = StringBuilder(100)
                builder.append(value!!.javaClass.simpleName);
                builder.append('{');
                (source as ArrayList<String>).withIndex().forEach{
                    builder.append(it.value)
                    if ((source as ArrayList<String>).size != it.index + 1) builder.append(", ")
                }
                builder.append('}').toString()
            }
            else -> { super.toString() }
        }
    }
}
