package app.login.device

import android.content.BroadcastReceiver
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.async.DelegateAdapter
import com.facebook.internal.W_2
import com.facebook.login.widget.LoginButton
import com.facebook.login.widget.ProfilePictureView
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.measurement.M1_2
import com.google.firebase.components.i
import com.google.firebase.messaging.FirebaseMessaging
import crashlog.MetadataHolder
import inject.DeferredValue
import keystore.KeyValueStore
import prefs.PreferenceStore
import sdk.AppContextProvider
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference

/**
 * The four fields mean different things per constructor. Each method assumes the constructor that
 * gave those fields their types, and its casts fail otherwise.
 */
class MessagingStateHolder {
    companion object {
        const val DEFAULT = 0
    }

    @JvmField
    val owner: Any?

    @JvmField
    var value: Any? = null

    @JvmField
    var flag: Boolean = false

    @JvmField
    val source: Any?

    constructor(firebaseMessaging: FirebaseMessaging?, deferredValue: DeferredValue?) {
        this.owner = firebaseMessaging
        this.source = deferredValue
    }

    constructor(store: PreferenceStore?, key: String?) {
        this.owner = store
        Preconditions.checkNotEmpty(key)
        this.source = key
    }

    constructor(view: ProfilePictureView?) {
        this.owner = view
        W_2.R()
        this.source = com.facebook.internal.e(this, 0.toByte())
        val broadcastManager = LocalBroadcastManager.getInstance(AppContextProvider.getApplicationContext())
        this.value = broadcastManager
        // flag is still false in a fresh instance, so the receiver is always registered here; flag
        // then marks it registered.
        if (!this.flag) {
            val intentFilter = IntentFilter()
            intentFilter.addAction("com.facebook.sdk.ACTION_CURRENT_PROFILE_CHANGED")
            broadcastManager.registerReceiver(this.source as BroadcastReceiver, intentFilter)
            this.flag = true
        }
    }

    constructor(loginButton: LoginButton?) {
        this.owner = loginButton
        W_2.R()
        this.source = com.facebook.internal.e(this)
        val broadcastManager = LocalBroadcastManager.getInstance(AppContextProvider.getApplicationContext())
        this.value = broadcastManager
        if (!this.flag) {
            val intentFilter = IntentFilter()
            intentFilter.addAction("com.facebook.sdk.ACTION_CURRENT_ACCESS_TOKEN_CHANGED")
            broadcastManager.registerReceiver(this.source as BroadcastReceiver, intentFilter)
            this.flag = true
        }
    }

    constructor(holder: MetadataHolder?, isLarge: Boolean) {
        this.owner = holder
        this.value = AtomicReference<Any?>(null)
        this.flag = isLarge
        // flag keeps isLarge. The store starts unmarked, and value starts with no pending write.
        var maxSize = 1024
        if (isLarge) {
            maxSize = 8192
        }
        this.source = AtomicMarkableReference(KeyValueStore(maxSize), false)
    }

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

    constructor(request: MessagingStateHolder, listener: Exception?, enabled: Boolean, bitmap: Bitmap?) {
        this.source = request
        this.value = listener
        this.flag = enabled
        this.owner = bitmap
    }

    /**
     * A stored preference wins over the manifest meta-data. Null means neither is set.
     */
    fun readAutoInitFlag(): Boolean? {
        val firebaseApp = (this.owner as FirebaseMessaging).a
        firebaseApp.ensureNotDeleted()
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
     * Returns false when the store rejects the pair, and then nothing is scheduled. Otherwise the
     * mark records that the store changed.
     */
    fun setKey(keyRef: String?, valueRef: String?): Boolean {
        synchronized(this) {
            val reference = this.source as AtomicMarkableReference<Any?>
            if (!(reference.reference as KeyValueStore).put(keyRef, valueRef)) {
                return false
            }
            reference.set(reference.reference, true)
        }
        val runnable = com.google.android.material.carousel.a_2(this, 20)
        val atomicReference = this.value as AtomicReference<Any?>
        // only the first pending update gets scheduled
        while (!atomicReference.compareAndSet(null, runnable)) {
            // A runnable is already pending, so this call returns without queuing another.
            if (atomicReference.get() != null) {
                return true
            }
        }
        ((this.owner as MetadataHolder).workers as com.google.firebase.crashlytics.internal.concurrency.a_2).b_3.a(runnable)
        return true
    }

    @Synchronized
    fun isAutoInitEnabled(): Boolean {
        initialize()
        val enabled = this.value as Boolean?
        if (enabled != null) {
            return enabled
        }
        // Falls back to the app's data-collection default only when neither the preference nor the
        // manifest gives a value.
        return (this.owner as FirebaseMessaging).a.isDataCollectionDefaultEnabled()
    }

    fun longFlag(defaultValue: Long, name: String?): M1_2 {
        return M1_2(this, name, defaultValue, 0)
    }

    @Synchronized
    fun initialize() {
        // Runs once per instance. If nothing was stored, it registers a callback with the provider
        // held in source.
        if (this.flag) {
            return
        }
        this.value = readAutoInitFlag()
        if (this.value == null) {
            val callback = androidx.media3.common.audio.e(15)
            val provider = this.source as i
            provider.a(provider.c, callback)
        }
        this.flag = true
    }

    fun readString(): String? {
        // Reads the preference once and caches it, including a null result. Later changes made
        // outside writeString are not seen.
        if (!this.flag) {
            this.flag = true
            this.value = (this.owner as PreferenceStore).getPreferences().getString(this.source as String?, null)
        }
        return this.value as String?
    }

    fun stringFlag(name: String?, defaultValue: String?): M1_2 {
        return M1_2(this, name, defaultValue, 3)
    }

    fun booleanFlag(name: String?, defaultValue: Boolean): M1_2 {
        return M1_2(this, name, defaultValue, 2)
    }

    fun writeString(str: String?) {
        val editorEdit = (this.owner as PreferenceStore).getPreferences().edit()
        editorEdit.putString(this.source as String?, str)
        // apply() writes asynchronously, so the cache is updated here and readString returns the
        // new value at once.
        editorEdit.apply()
        this.value = str
    }
}
