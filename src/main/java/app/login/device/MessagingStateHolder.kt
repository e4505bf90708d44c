/*
 * Holds four generic fields whose meaning depends on which constructor built the holder. Each
 * method casts them to what its own constructor stored, so a method called on a holder built
 * another way throws ClassCastException. The FirebaseMessaging form resolves the auto-init setting
 * from preferences, the manifest or the app default. The preference form caches one string under a
 * key. The view and login-button forms register a TrackerReceiver for Facebook SDK broadcasts. The
 * metadata form buffers keys and writes them through a single pending worker task, and the
 * remaining forms only carry values.
 */
package app.login.device

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.async.DelegateAdapter
import com.facebook.Profile
import com.facebook.internal.Validate
import com.facebook.login.widget.LoginButton
import com.facebook.login.widget.ProfilePictureView
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.measurement.MeasurementFlag
import com.google.firebase.DataCollectionDefaultChange
import com.google.firebase.FirebaseApp
import com.google.firebase.events.Subscriber
import com.google.firebase.messaging.FirebaseMessaging
import crashlog.MetadataHolder
import keystore.KeyValueStore
import app.measurement.PreferenceComponent
import sdk.AppContextProvider
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference

class MessagingStateHolder {
    companion object {
        const val DEFAULT = 0
    }

    /**
     * The object served, such as the FirebaseMessaging, preference store, view, login button or
     * metadata holder; for the plain data forms it is the label, extra or bitmap.
     */
    @JvmField
    val owner: Any?

    @JvmField
    var value: Any? = null

    /**
     * Depending on the constructor, this marks auto-init resolved, the string cached, the receiver
     * registered, the large key store, or the caller's enabled value.
     */
    @JvmField
    var flag: Boolean = false

    /**
     * The Subscriber, preference key, TrackerReceiver, marked key-store reference, Uri or request,
     * depending on the constructor.
     */
    @JvmField
    val source: Any?

    constructor(firebaseMessaging: FirebaseMessaging?, subscriber: Subscriber?) {
        this.owner = firebaseMessaging
        this.source = subscriber
    }

    /**
     * checkNotEmpty throws for a null or empty key before source is set.
     */
    constructor(store: PreferenceComponent?, key: String?) {
        this.owner = store
        Preconditions.checkNotEmpty(key)
        this.source = key
    }

    /**
     * Registers for profile-change broadcasts at once, again on each attach, and unregisters on
     * detach. Flag tracks whether the receiver is registered, so it is never registered twice.
     */
    constructor(view: ProfilePictureView?) {
        this.owner = view
        // sdkInitialized throws if the Facebook SDK has not been initialized, so this holder must
        // be built after SDK setup.
        Validate.sdkInitialized()
        this.source = TrackerReceiver(this)
        val broadcastManager = LocalBroadcastManager.getInstance(AppContextProvider.getApplicationContext())
        this.value = broadcastManager
        if (!this.flag) {
            val intentFilter = IntentFilter()
            intentFilter.addAction("com.facebook.sdk.ACTION_CURRENT_PROFILE_CHANGED")
            broadcastManager.registerReceiver(this.source as BroadcastReceiver, intentFilter)
            this.flag = true
        }
        view?.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                if (!flag) {
                    broadcastManager.registerReceiver(source as BroadcastReceiver, IntentFilter("com.facebook.sdk.ACTION_CURRENT_PROFILE_CHANGED"))
                    flag = true
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                if (flag) {
                    broadcastManager.unregisterReceiver(source as BroadcastReceiver)
                    flag = false
                }
            }
        })
    }

    /**
     * Registers for access-token broadcasts once; nothing here unregisters the receiver.
     */
    constructor(loginButton: LoginButton?) {
        this.owner = loginButton
        Validate.sdkInitialized()
        this.source = TrackerReceiver(this)
        val broadcastManager = LocalBroadcastManager.getInstance(AppContextProvider.getApplicationContext())
        this.value = broadcastManager
        if (!this.flag) {
            val intentFilter = IntentFilter()
            intentFilter.addAction("com.facebook.sdk.ACTION_CURRENT_ACCESS_TOKEN_CHANGED")
            broadcastManager.registerReceiver(this.source as BroadcastReceiver, intentFilter)
            this.flag = true
        }
    }

    /**
     * The KeyValueStore is built with size 8192 when isLarge and 1024 otherwise. The reference's
     * mark says the store changed since the last write, and value holds the single pending write
     * task.
     */
    constructor(holder: MetadataHolder?, isLarge: Boolean) {
        this.owner = holder
        this.value = AtomicReference<Any?>(null)
        this.flag = isLarge
        var maxSize = 1024
        if (isLarge) {
            maxSize = 8192
        }
        this.source = AtomicMarkableReference(KeyValueStore(maxSize), false)
    }

    /**
     * Plain holder: uri goes in source, text in value, label in owner and enabled in flag.
     */
    constructor(uri: Uri?, text: String?, label: String?, enabled: Boolean, extraFlag: Boolean) {
        this.source = uri
        this.value = text
        this.owner = label
        this.flag = enabled
    }

    constructor(uri: Uri?, delegateAdapter: DelegateAdapter?, enabled: Boolean, extra: Any?) {
        this.source = uri
        this.value = delegateAdapter
        this.flag = enabled
        this.owner = extra
    }

    /**
     * Plain holder: request goes in source, the exception in value, enabled in flag and bitmap in
     * owner.
     */
    constructor(request: MessagingStateHolder, listener: Exception?, enabled: Boolean, bitmap: Bitmap?) {
        this.source = request
        this.value = listener
        this.flag = enabled
        this.owner = bitmap
    }

    /**
     * Resolution order: first the auto_init entry in the com.google.firebase.messaging private
     * preferences, then the firebase_messaging_auto_init_enabled manifest meta-data. Returns null
     * when neither is set or the package is not found.
     */
    fun readAutoInitFlag(): Boolean? {
        val firebaseApp = firebaseAppOf(this.owner as FirebaseMessaging)
        val context = firebaseApp.applicationContext
        val sharedPreferences = context.getSharedPreferences("com.google.firebase.messaging", 0)
        if (sharedPreferences.contains("auto_init")) {
            return sharedPreferences.getBoolean("auto_init", false)
        }
        try {
            val packageManager = context.packageManager
            if (packageManager != null) {
                val applicationInfo = packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                if (applicationInfo != null) {
                    val bundle = applicationInfo.metaData
                    if (bundle != null && bundle.containsKey("firebase_messaging_auto_init_enabled")) {
                        return applicationInfo.metaData.getBoolean("firebase_messaging_auto_init_enabled")
                    }
                }
            }
        } catch (unused: PackageManager.NameNotFoundException) {
            // no manifest value available
        }
        return null
    }

    /**
     * Returns false, scheduling nothing, when the store rejects the pair. Otherwise it marks the
     * store changed and schedules writeIfMarked only if no task is pending; for example, three
     * setKey calls before the worker runs give one write that saves all three.
     */
    fun setKey(keyRef: String?, valueRef: String?): Boolean {
        synchronized(this) {
            val reference = this.source as AtomicMarkableReference<Any?>
            if (!(reference.reference as KeyValueStore).put(keyRef, valueRef)) {
                return false
            }
            // Marking under the same lock that writeIfMarked uses to read and clear ensures a
            // change is never cleared without being written.
            reference.set(reference.reference, true)
        }
        val runnable = Runnable { writeIfMarked() }
        val atomicReference = this.value as AtomicReference<Any?>
        // only the first pending update gets scheduled
        while (!atomicReference.compareAndSet(null, runnable)) {
            // A null here means a running write just cleared the slot, so the loop tries again to
            // schedule.
            if (atomicReference.get() != null) {
                return true
            }
        }
        (this.owner as MetadataHolder).workers.execute(runnable)
        return true
    }

    /**
     * A stored or manifest setting wins; without one, the FirebaseApp's data collection default
     * decides.
     */
    @Synchronized
    fun isAutoInitEnabled(): Boolean {
        initialize()
        val enabled = this.value as Boolean?
        if (enabled != null) {
            return enabled
        }
        return firebaseAppOf(this.owner as FirebaseMessaging).isDataCollectionDefaultEnabled()
    }

    /**
     * Only wraps the name and default in a MeasurementFlag; no holder state is read, and the same
     * holds for stringFlag and booleanFlag.
     */
    fun longFlag(defaultValue: Long, name: String?): MeasurementFlag {
        return MeasurementFlag(name, defaultValue)
    }

    /**
     * The body runs once per holder because flag is set at the end. With no stored or manifest
     * setting, it subscribes to DataCollectionDefaultChange through the Subscriber in source.
     */
    @Synchronized
    fun initialize() {
        if (this.flag) {
            return
        }
        this.value = readAutoInitFlag()
        if (this.value == null) {
            val callback = androidx.media3.common.audio.e(15)
            val provider = this.source as Subscriber
            provider.subscribe(DataCollectionDefaultChange::class.java, callback)
        }
        this.flag = true
    }

    /**
     * Reads the preference under the key once and caches it in value, a null included. Later calls
     * return the cache, so changes made to the preferences elsewhere are not seen.
     */
    fun readString(): String? {
        if (!this.flag) {
            this.flag = true
            this.value = (this.owner as PreferenceComponent).getPreferences().getString(this.source as String?, null)
        }
        return this.value as String?
    }

    fun stringFlag(name: String?, defaultValue: String?): MeasurementFlag {
        return MeasurementFlag(name, defaultValue)
    }

    fun booleanFlag(name: String?, defaultValue: Boolean): MeasurementFlag {
        return MeasurementFlag(name, defaultValue)
    }

    /**
     * apply() writes in the background, and value is updated so a cached readString returns str.
     */
    fun writeString(str: String?) {
        val editorEdit = (this.owner as PreferenceComponent).getPreferences().edit()
        editorEdit.putString(this.source as String?, str)
        editorEdit.apply()
        this.value = str
    }

    /** Writes the keys once if they changed since the last write; a later change schedules again. */
    private fun writeIfMarked() {
        (this.value as AtomicReference<Any?>).set(null)
        // The pending slot was cleared first, so a setKey arriving during this write schedules its
        // own run.
        var keys: Map<String, String?>? = null
        synchronized(this) {
            val reference = this.source as AtomicMarkableReference<Any?>
            if (reference.isMarked) {
                keys = (reference.reference as KeyValueStore).getKeys()
                reference.set(reference.reference, false)
            }
        }
        // The write happens outside the lock, and flag passes on the constructor's large-store
        // choice.
        keys?.let { (this.owner as MetadataHolder).writeKeys(it, this.flag) }
    }

    /** The app a FirebaseMessaging belongs to, which it keeps in a private field. */
    private fun firebaseAppOf(messaging: FirebaseMessaging): FirebaseApp =
        FirebaseMessaging::class.java.getDeclaredField("firebaseApp").apply { isAccessible = true }.get(messaging) as FirebaseApp

    /**
     * Hears the SDK's profile and access-token broadcasts for the view in owner: a profile picture
     * view shows the new profile, a login button refreshes its text and icon.
     */
    private class TrackerReceiver(private val holder: MessagingStateHolder) : BroadcastReceiver() {
        /**
         * Both the owner type and the action must match, so a broadcast meant for the other kind
         * of owner is ignored.
         */
        override fun onReceive(context: Context, intent: Intent) {
            val owner = holder.owner
            if (owner is ProfilePictureView && intent.action == "com.facebook.sdk.ACTION_CURRENT_PROFILE_CHANGED") {
                // With no current profile, profileId becomes null.
                owner.profileId = Profile.getCurrentProfile()?.id
                // The view keeps its forced refresh to itself.
                ProfilePictureView::class.java.getDeclaredMethod("refreshImage", Boolean::class.javaPrimitiveType)
                    .apply { isAccessible = true }.invoke(owner, true)
            } else if (owner is LoginButton && intent.action == "com.facebook.sdk.ACTION_CURRENT_ACCESS_TOKEN_CHANGED") {
                // The button keeps these refreshes to itself and its subclasses.
                for (name in arrayOf("setButtonText", "setButtonIcon")) {
                    // Calls setButtonText and then setButtonIcon, each with no arguments.
                    LoginButton::class.java.getDeclaredMethod(name).apply { isAccessible = true }.invoke(owner)
                }
            }
        }
    }
}
