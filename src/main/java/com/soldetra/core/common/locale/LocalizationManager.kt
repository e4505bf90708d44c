/*
 * Holds the app-wide locale and keeps four places in step with it: the in-memory currentLocale,
 * the DataStore, AppCompatDelegate's application locales, and listeners on the EventBus.
 * initialize must run first. It reads the stored tag, or falls back to the device's adjusted
 * default list, applies it, and starts a coroutine that mirrors the app store's locale into
 * storage. setLocale and applyLocale persist a new choice, push it to AppCompatDelegate on the
 * main thread, and broadcast a LocaleChangedEvent. getString, wrapContext and the locale getters
 * read AppCompatDelegate's list rather than currentLocale.
 */
package com.soldetra.core.common.locale

import android.content.Context
import android.content.res.Configuration
import android.os.LocaleList
import android.os.Looper
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import com.soldetra.core.common.AccountHelper
import com.soldetra.core.common.AppHelper
import com.soldetra.core.common.bean.UserLanguage
import com.soldetra.core.common.auth.AccountPreferenceStorage
import com.soldetra.core.communication.event.EventBus
import com.soldetra.core.communication.event.LocaleChangedEvent
import com.soldetra.everyday.EveryDayApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.util.Locale
import timber.log.Timber

object LocalizationManager {

    internal lateinit var application: EveryDayApp
    internal var eventBus: EventBus? = null
    /**
     * SupervisorJob keeps one failed launch, such as a DataStore write, from cancelling the
     * long-running store collector or other launches.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * Taken by setLocale's coroutine and by the store collector, so their compare-then-update
     * steps on currentLocale and storage do not interleave.
     */
    private val localeMutex = Mutex()

    var currentLocale: AppLocale = AppLocale.System
        private set

    fun initialize(
        app: EveryDayApp,
        bus: EventBus,
    ) {
        // A repeat call returns here, so the app and bus from the first call are kept.
        if (::application.isInitialized) return
        application = app
        eventBus = bus

        // 1. 从存储读取
        val storedLocale = runBlocking {
            val prefs = app.localeDataStore.data.first()
            readStoredLocale(prefs)
        }

        // 2. 确定最终 locale
        val desiredLocale = if (storedLocale != AppLocale.System) {
            storedLocale
        } else {
            val compat = LocaleListCompat.getAdjustedDefault()
            AppLocale.fromLocale(compat[0] ?: Locale.getDefault())
        }

        currentLocale = desiredLocale

        // 3. 同步 AppCompatDelegate
        AppCompatDelegate.setApplicationLocales(desiredLocale.toLocaleList())

        // 4. 异步持久化（如需）
        if (storedLocale != AppLocale.System && storedLocale != desiredLocale) {
            scope.launch { persistLocale(desiredLocale) }
        }

        // 5. 同步观察 Store（已在子线程；如不需更新可删除）
        scope.launch {
            application.appStore.getAppState().map { it.locale }.collect { newLocale -> localeMutex.withLock {
                if (newLocale != currentLocale) {
                    currentLocale = newLocale
                    persistLocale(newLocale)
                }
            } }
        }

        // 6. 通知监听
        notifyLocaleChanged(desiredLocale)
    }

    internal fun readStoredLocale(preferences: Preferences): AppLocale {
        // Example: " EN-us " becomes "en-us". A null or empty value gives System. A tag that
        // fromStorageTag returns null for gives EnglishUs.
        val normalized = preferences[appLocaleKey]?.lowercase(Locale.ROOT)?.trim()
        return if (normalized.isNullOrEmpty()) {
            AppLocale.System
        } else {
            AppLocale.fromStorageTag(normalized) ?: AppLocale.EnglishUs
        }
    }

    fun setLocale(locale: AppLocale) {
        ensureInitialized()
        // This check runs before the coroutine starts. currentLocale changes only once the mutex
        // is acquired, so two quick calls can both pass it.
        if (locale == currentLocale) return
        Timber.d("LocalizationManager#setLocale -> %s", locale.primaryTag())
        scope.launch { localeMutex.withLock {
            val previous = currentLocale
            currentLocale = locale
            persistLocale(locale)
            application.appStore.dispatch(LocaleAction.SetLocale(locale))
            // Reapplies when the delegate list is empty, when its first locale is not the previous
            // primary locale, or when the locale really changed.
            val locals = AppCompatDelegate.getApplicationLocales()
            val needApply = if (locals.size() >= 1) {
                val locale1 = locals.get(0)
                locale1 != previous.primaryLocale() || previous != locale
            } else true
            if (needApply) {
                val compat = locale.toLocaleList()
                val primary = compat[0] ?: Locale.getDefault()
                updateDelegate(primary, compat)
                notifyLocaleChanged(locale)
            }
        } }
    }

    fun getString(resId: Int): String {
        ensureInitialized()
        // Resolves through the delegate's locale list via wrapContext, not through currentLocale.
        return LocalizationManager.getLocalizedContext().getString(resId)
    }

    fun getString(resId: Int, vararg formatArgs: Any): String {
        ensureInitialized()
        return LocalizationManager.getLocalizedContext().getString(resId, *formatArgs)
    }

    fun getStoredLocaleDisplayName(): String? {
        ensureInitialized()
        return runBlocking {
            val prefs = application.localeDataStore.data.first()
            prefs[appLocaleDisplayNameKey]
        }
    }

    fun persistLocaleDisplayName(displayName: String?) {
        ensureInitialized()
        // A null or blank name is written as an empty string; the key is not removed.
        val value = displayName?.takeIf { it.isNotBlank() } ?: ""
        runBlocking {
            application.localeDataStore.edit { prefs ->
                prefs[appLocaleDisplayNameKey] = value
            }
        }
    }

    /**
     * Returns base unchanged when the delegate list is empty or building the context throws.
     * Otherwise it copies base's configuration and swaps in the whole list, filling null entries
     * with the JVM default.
     */
    fun wrapContext(base: Context): Context {
        val appLocales = AppCompatDelegate.getApplicationLocales()
        if (appLocales.isEmpty) return base
        return try {
            val config = Configuration(base.resources.configuration)
            val localeArray = Array(appLocales.size()) { index ->
                appLocales[index] ?: Locale.getDefault()
            }
            config.setLocales(LocaleList(*localeArray))
            base.createConfigurationContext(config)
        } catch (ex: Exception) {
            Timber.w(ex, "attachBaseContext locale override failed, falling back to base")
            base
        }
    }

    fun getApplicationLocale(): Locale {
        val appLocales = AppCompatDelegate.getApplicationLocales()
        return appLocales[0] ?: Locale.getDefault()
    }

    val applicationLanguageTags: String
        get() {
            val appLocales = AppCompatDelegate.getApplicationLocales()
            val tags = appLocales.toLanguageTags()
            if (tags.isNotBlank()) return tags
            val fallbackList = LocaleListCompat.create(Locale.getDefault())
            return fallbackList.toLanguageTags().takeIf { it.isNotBlank() } ?: Locale.getDefault().toLanguageTag()
        }

    fun isValidLanguageTag(languageTag: String?): Boolean {
        // Rejects null, blank and "und", the BCP 47 tag for an undetermined language, in any case.
        return !languageTag.isNullOrBlank() && !languageTag.equals("und", ignoreCase = true)
    }

    /**
     * Unlike setLocale, this takes no mutex, does no equality check and sends no store dispatch;
     * it always notifies. With persist=true it needs initialize to have run, because it reads
     * application.
     */
    suspend fun applyLocale(appLocale: AppLocale, persist: Boolean) {
        val compat: LocaleListCompat = appLocale.toLocaleList()
        val newPrimary = compat[0] ?: Locale.getDefault()

        updateDelegate(newPrimary, compat)

        // 3. 更新内部缓存（如果你有 currentLocale 之类的状态）
        currentLocale = appLocale

        // 4. 持久化（可选）
        if (persist) {
            persistLocale(appLocale)
        }

        Timber.d(
            "LocalizationManager#applyLocale locale=%s persist=%s",
            appLocale.primaryTag(),
            persist
        )

        // 5. 通知 EventBus
        notifyLocaleChanged(appLocale)
    }

    // Applies the locale list to AppCompatDelegate, always on the main thread.
    private suspend fun updateDelegate(newPrimary: Locale, compat: LocaleListCompat) {
        val block = {
            Locale.setDefault(newPrimary)
            AppCompatDelegate.setApplicationLocales(compat)
        }

        // On the main thread the block runs inline, with no dispatch or suspension.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            withContext(Dispatchers.Main) { block() }
        }
    }

    /**
     * System removes the key, so readStoredLocale returns System. A null storageTag is written as
     * "", which also reads back as System.
     */
    internal suspend fun persistLocale(appLocale: AppLocale) {
        application.localeDataStore.edit { prefs ->
            if (appLocale == AppLocale.System) {
                prefs.remove(appLocaleKey)
            } else {
                prefs[appLocaleKey] = appLocale.storageTag ?: ""
            }
        }
    }

    private fun notifyLocaleChanged(appLocale: AppLocale) {
        // Does nothing until initialize has set the bus. The event itself is posted later on
        // scope, after the common params and account language are updated synchronously.
        if (eventBus == null) return
        AppHelper.updateCommonParams {
            val updateLanguageTag=appLocale.storageTag?.takeIf { it.isNotBlank() } ?: appLocale.primaryTag()
            it.withAppLocale(appLocale)
        }
        syncAccountLanguage(appLocale)

        // Example: a blank or null storageTag falls back to primaryTag().
        val languageTag = appLocale.storageTag?.takeIf { it.isNotBlank() } ?: appLocale.primaryTag()
        Timber.d("Broadcasting LocaleChanged event: %s", languageTag)
        val event = LocaleChangedEvent(languageTag)
        scope.launch { eventBus!!.post(event) }
    }

    /**
     * Writes primaryTag as the account's learning language and keeps motherTongue. It skips
     * System, blank tags, a missing user, and a tag that already matches ignoring case.
     */
    private fun syncAccountLanguage(appLocale: AppLocale) {
        if (appLocale == AppLocale.System) return
        val updatedTag = appLocale.primaryTag().takeIf { it.isNotBlank() } ?: return
        val currentInfo = AccountHelper.userInfo ?: return
        val previousLearning = currentInfo.language?.learning
        if (previousLearning.equals(updatedTag, ignoreCase = true)) return
        val updatedLanguageInfo = currentInfo.copy(language = UserLanguage(
            currentInfo.language?.motherTongue,
            updatedTag          ))
        AccountHelper.userInfo = updatedLanguageInfo
        AccountPreferenceStorage.persistUserInfo(updatedLanguageInfo)
        Timber.d("LocalizationManager updated account language: %s (prev=%s)", updatedTag, previousLearning)
    }

    private fun ensureInitialized() {
        // Requires both application and eventBus, which only initialize sets.
        if (!::application.isInitialized || eventBus == null) error("LocalizationManager.initialize must be called before use.")
    }

    fun getLocalizedContext(): Context {
        ensureInitialized()
        return wrapContext(application)
    }

}
