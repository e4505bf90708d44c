/*
 * Holds process-wide app state: the Application set by init, a persisted installation id,
 * debug-only switches read from preferences, and the shared CommonParams snapshot. Before init
 * runs, context is null, isDebuggable reports true and installationIdValue returns a fresh,
 * unsaved id on each call. CommonParams is replaced as a whole through updateCommonParams, which
 * transforms the current value under a lock.
 */
package com.soldetra.core.common

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.google.gson.Gson
import com.soldetra.core.common.auth.AccountPreferenceStorage
import com.soldetra.core.common.auth.AuthTokenStorage
import java.io.File
import java.util.UUID
import java.util.concurrent.atomic.AtomicReference

object AppHelper {
    var application: Application? = null
        private set
    /**
     * AtomicReference lets any thread read the latest snapshot without locking; write it through
     * updateCommonParams.
     */
    val commonParams:AtomicReference<CommonParams> = AtomicReference(CommonParams())
    // 缓存版本号
    var versionName: String = ""
        private set

    private val gson = Gson()

    /** The purchase entries that screens launch. */
    val config = PurchaseConfig()


    val context: Context?
        get() = application?.applicationContext

    /** The download channel sent with logins; CommonParamsRefresher fills it in. */
    val channel: String
        get() = commonParams.get().downloadChannel.orEmpty()

    private const val INSTALL_PREFS_NAME = "installation_prefs"
    private const val INSTALL_ID_KEY = "installation_id"

    @Volatile
    private var installationId: String? = null

    /**
     * For example, ANDROID_ followed by the 32 hex characters of the installation id.
     */
    val androidDeviceId: String
        get() = "ANDROID_${installationIdValue}"

    val installationIdValue: String
        get() {
            installationId?.let { cached ->
                if (cached.isNotBlank()) return cached
            }
            // Nothing is stored or cached on this path, so each call before init gives a different
            // id.
            val app = application ?: return UUID.randomUUID().toString().replace("-", "")
            val prefs: SharedPreferences = app.getSharedPreferences(INSTALL_PREFS_NAME, Context.MODE_PRIVATE)
            var savedId = prefs.getString(INSTALL_ID_KEY, null)
            if (savedId.isNullOrBlank()) {
                // Stripping the dashes leaves 32 hex characters; apply persists asynchronously
                // while the value is returned at once.
                savedId = UUID.randomUUID().toString().replace("-", "")
                prefs.edit().putString(INSTALL_ID_KEY, savedId).apply()
            }
            installationId = savedId
            return savedId
        }

    val isDebuggable: Boolean
        get() = application?.applicationContext?.let { context ->
            val info = context.applicationInfo
            info != null && (info.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        } ?: true

    private const val DEBUG_ENV_PREFS_NAME = "debug_env_prefs"
    private const val PHONE_LOGIN_VISIBILITY_KEY = "phone_login_visible"
    private const val PHONE_VALIDATION_KEY = "phone_validation_enabled"

    val isPhoneLoginVisible: Boolean
        get() = if (!isDebuggable) false else application?.applicationContext?.let { context ->
            val prefs = context.getSharedPreferences(DEBUG_ENV_PREFS_NAME, Context.MODE_PRIVATE)
            prefs.getBoolean(PHONE_LOGIN_VISIBILITY_KEY, false)
        } ?: false

    val isPhoneValidationEnabled: Boolean
        get() = if (!isDebuggable) true else application?.applicationContext?.let { context ->
            val prefs = context.getSharedPreferences(DEBUG_ENV_PREFS_NAME, Context.MODE_PRIVATE)
            prefs.getBoolean(PHONE_VALIDATION_KEY, false)
        } ?: false

    /**
     * Returns an empty string for a null context; versionName!! throws if the package reports no
     * version name.
     */
    fun getAppVersionName(context: Context?): String {
        return context?.let { ctx ->
            ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionName!!
        } ?: ""
    }

    fun init(application: Application) {
        this.application = application
        Utils.init(application)
        AuthTokenStorage.initialize(application, InitTokenCallback)
        AccountPreferenceStorage.initialize(application, InitStateCallback)
        // 预先访问各目录，确保目录已创建
        application.filesDir
        application.externalCacheDir
        application.getExternalFilesDir("rst")
        application.getExternalFilesDir("rst")
        File("${this.application?.filesDir?.parentFile?.path}").absolutePath
        // Runs after both storages are initialized, with CommonParamsRefresher as the transform
        // applied to the current params.
        refreshCommonParams(application.applicationContext)
    }

    private fun refreshCommonParams(context: Context) {
        updateCommonParams(CommonParamsRefresher(context))
    }

    /**
     * The lock makes the read, transform and set one step among callers, so concurrent updates are
     * not lost.
     */
    @Synchronized
    fun updateCommonParams(transform: (CommonParams) -> CommonParams) {
        commonParams.set(transform(commonParams.get()))
    }
}
