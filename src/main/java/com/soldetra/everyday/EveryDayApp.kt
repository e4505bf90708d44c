/*
 * Sets up the process when the application starts. onCreate reads Hilt singletons through
 * AppEntryPoint, then starts, in order: logging, localization, analytics, optional HTTPDNS, the
 * routing and playback libraries, billing cache warm-up and invalidation, remote config, the
 * logout hook, a notification channel, startup proxies and activity trackers. Localization is set
 * up before the later steps, and one coroutine scope, never cancelled here, runs both billing
 * services. On API levels below 29, onConfigurationChanged puts the JVM default locale back to the
 * app-selected locale whenever the system changes it.
 */
package com.soldetra.everyday

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Build
import android.text.TextUtils
import android.webkit.WebView
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import appcontext.AppContextHolder
import app.task2.MultiCallback
import cn.com.cyvonex.libs.hybooster.HyBooster
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.sdk.android.httpdns.HttpDns
import com.alibaba.sdk.android.httpdns.InitConfig
import com.alibaba.sdk.android.httpdns.Region
import com.kakao.sdk.common.KakaoSdk
import com.soldetra.core.analytics.AnalyticsTracker
import com.soldetra.core.analytics.impl.UXCamRemoteConfigSection
import com.soldetra.core.common.AccountHelper
import com.soldetra.core.common.AppHelper
import com.soldetra.core.common.locale.LocalizationManager
import com.soldetra.core.common.remoteconfig.RemoteConfigManager
import com.soldetra.core.communication.event.EventBus
import com.soldetra.core.communication.event.LogoutEvent
import com.soldetra.core.media.service.AudioPlaybackService
import com.soldetra.everyday.analytics.AnalyticsLifecycleManager
import com.soldetra.pay.internal.BillingCacheInvalidationWatcher
import com.soldetra.pay.internal.BillingPrefetchService
import com.soldetra.pay.internal.BillingRemoteConfig
import com.cyvonex.aiplayback.PlaybackInit
import com.cyvonex.aiplayback.widget.utils.PBLog
import com.cyvonex.libs.hyper.HyperEngine
import com.cyvonex.medusa.starter.Starter
import app.config.RouterConfig
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.HiltAndroidApp
import dagger.hilt.EntryPoints
import holder.FlagHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import app.logging.EverydayLogTree
import app.runtime.ActivityTracker
import app.runtime.SessionState
import app.runtime.ActivityTracker2
import sharedref.ReferenceHolder
import timber.log.Timber
import app.tts.TtsEngine

@HiltAndroidApp
class EveryDayApp : HiltApplicationBase() {

    /** App-wide state observed by LocalizationManager. */
    val appStore = com.soldetra.core.common.locale.AppStore()

    companion object {
        // Several threads can read and write this, so it is @Volatile; @JvmField exposes it to
        // Java callers as a plain static field.
        @JvmField
        @Volatile
        var cachedTypeface: Typeface? = null
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        
        // On API levels below 29, a configuration change can reset Locale.getDefault(). For
        // example, if the app locale is ko-KR and the system default changes to en-US, the
        // languages differ, so the default is set back to ko-KR.
        if (Build.VERSION.SDK_INT < 29) {
            // Returns early until LocalizationManager has stored the application, and also when no
            // per-app locale is set, because index 0 of an empty list gives null.
            LocalizationManager.application ?: return
            val appLocale = AppCompatDelegate.getApplicationLocales()[0] ?: return
            val systemLocale = java.util.Locale.getDefault()
            // Only language and country are compared, so a difference only in script or variant
            // does not trigger a restore.
            if (appLocale.language != systemLocale.language || appLocale.country != systemLocale.country) {
                Timber.d("restoreDefaultLocale: system changed default from %s to %s, restoring",
                    systemLocale.toLanguageTag(), appLocale.toLanguageTag())
                java.util.Locale.setDefault(appLocale)
            }
        }
    }

    override fun onCreate() {
        super.onCreate()

        // Initialize Timber for logging
        Timber.plant(EverydayLogTree())

        // Provide a font loader that caches the loaded typeface
        com.fasterxml.jackson.annotation.c.a = { context: Context ->
            cachedTypeface ?: ResourcesCompat.getFont(context, R.font.poppins_semibold)?.also {
                cachedTypeface = it
            }
        }

        // Creating and destroying a WebView here loads the WebView provider early. A failure is
        // only logged, so startup goes on.
        if (Build.VERSION.SDK_INT < 29) {
            try {
                WebView(this).destroy()
            } catch (e: Throwable) {
                Timber.w(e, "WebView pre-init failed (provider may be updating)")
            }
        }

        // The eventBus from this entry point is used twice: by LocalizationManager and by the
        // logout callback below.
        val entryPoint = EntryPoints.get(
            this, AppEntryPoint::class.java
        ) as AppEntryPoint

        // Initialize the localization module before anything renders locale-dependent text.
        LocalizationManager.initialize(this, entryPoint.eventBus())
        val analyticsManager = entryPoint.analyticsLifecycleManager()
        // Passes null as the user id when AccountHelper holds no user info.
        analyticsManager.initialize(AccountHelper.userInfo?.userId, true)

        // Initialize HTTPDNS only when an account id is configured
        val httpDnsAccountId = "".ifBlank { null }
        val httpDnsSecretKey = "".ifBlank { null }
        // ReferenceHolder.current is set in both branches, so it holds null rather than an older
        // service when no account id is configured.
        val serviceRef = ReferenceHolder.current
        if (!httpDnsAccountId.isNullOrBlank()) {
            HttpDns.init(
                httpDnsAccountId,
                InitConfig.Builder()
                    .setEnableHttps(true)
                    .setEnableCacheIp(true)
                    .setEnableExpiredIp(true)
                    .setEnableDegradationLocalDns(true)
                    .setRegion(Region.DEFAULT)
                    .build()
            )
            // The overload that takes the secret key is used only when a secret is present;
            // otherwise the service is created from the account id alone.
            serviceRef.set(
                if (!httpDnsSecretKey.isNullOrBlank()) {
                    HttpDns.getService(applicationContext, httpDnsAccountId, httpDnsSecretKey)
                } else {
                    HttpDns.getService(applicationContext, httpDnsAccountId)
                }
            )
        } else {
            serviceRef.set(null)
        }

        // The routing and playback steps share one try block. An exception stops the rest of the
        // block and is only logged, so app start continues.
        try {
            // 初始化 ARouter
            RouteRegistry.install(this)
            ARouter.init(this)
            if (!TextUtils.isEmpty("dinoai")) {
                RouterConfig.config.scheme = "dinoai"
            }
            HyBooster.getInstance().initWithoutConfig(this, null, null)
            HyperEngine.navigationHook = MultiCallback(6)
            // 初始化 ai-playback-player
            PlaybackInit.business = "dinoai"
        } catch (e: Exception) {
            com.cyvonex.aiplayback.widget.utils.PBLog.e("AiClassInit"," HyperEngine init failed: ${e.message}")
        }

        // Store the application context once (double-checked)
        if (!FlagHolder.enabled) {
            synchronized(FlagHolder.INSTANCE) {
                if (!FlagHolder.enabled) {
                    AppContextHolder.application = this
                    FlagHolder.enabled = true
                }
            }
        }

        if ("YOUR_KAKAO_APP_KEY".isNotBlank()) {
            KakaoSdk.init(this, "YOUR_KAKAO_APP_KEY")
        }

        // 캐시 워밍 시작
        val appScope = CoroutineScope(Dispatchers.Main.immediate + SupervisorJob())
        // SupervisorJob stops one failing coroutine from cancelling the others in appScope.
        // Main.immediate runs work right away when the caller is already on the main thread.
        entryPoint.billingPrefetchService().start(appScope)

        // Foreground 전환 시마다 만료된 캐시 정리
        val cacheWatcher = entryPoint.billingCacheWatcher()
        // Prices are dropped on login, logout, account switch, locale and country changes.
        cacheWatcher.start(appScope)
        // Each time the process comes to the foreground, expired scopes are removed, on top of the
        // event-driven invalidation started just above.
        ProcessLifecycleOwner.get().lifecycle.addObserver(
            object : DefaultLifecycleObserver {
                override fun onStart(owner: LifecycleOwner) {
                    cacheWatcher.evictStaleScopes()
                }
            }
        )

        // Fetch remote config once at app start (billing + UXCam config)
        val analyticsTracker = entryPoint.analyticsTracker()
        // The callback gets a Result whose success value is the fetch duration, tracked as
        // duration_ms. On failure, it tracks the exception message (empty when null) and the
        // exception's simple class name instead.
        RemoteConfigManager.init(
            listOf(BillingRemoteConfig, UXCamRemoteConfigSection),
            { fetchResult ->
                val error = fetchResult.exceptionOrNull()
                if (error == null) {
                    // getOrThrow cannot throw here, because exceptionOrNull returned null.
                    val durationMs = fetchResult.getOrThrow()
                    analyticsTracker.trackTrigger {
                        action("remote_config_fetch_result")
                        result("success")
                        putParam(durationMs, "duration_ms")
                    }
                } else {
                    analyticsTracker.trackTrigger {
                        action("remote_config_fetch_result")
                        result("failure")
                        params.put("error_message", error.message ?: "")
                        errorReason(error.javaClass.simpleName)
                    }
                }
            }
        )

        // Notify analytics system when user logs out
        val dtEventBus = entryPoint.eventBus()
        // The steps run in order: post LogoutEvent, pause and detach any active media session,
        // then tell analytics. With no service instance or no media session, only the event and
        // the analytics steps run.
        AccountHelper.logoutCallback = {
            dtEventBus.tryPost(LogoutEvent)
            AudioPlaybackService.instance?.let { service ->
                service.mediaSession?.apply {
                    player.pause()
                    // The session is removed only if the service reports it as added.
                    if (service.isSessionAdded(this)) {
                        service.removeSession(this)
                    }
                }
            }
            analyticsManager.onUserLogout()
        }

        // Wire the TTS engine analytics host
        TtsEngine.analyticsHost = ScrollChangeListener(analyticsTracker, 0)

        // Create notification channel globally
        val channelName = getString(R.string.notification_channel_name)
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        // Android ignores a repeated createNotificationChannel call for an existing id, except to
        // update its name, so running this on every start only refreshes the label.
        val channel = NotificationChannel("everyday_channel", channelName, importance)
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)

        // The library modules' @Start proxies get this onCreate and the application's later events.
        Starter.start(this)
        registerActivityLifecycleCallbacks(ActivityTracker())
        // compareAndSet registers ActivityTracker2 at most once for each value of
        // SessionState.initialized, while ActivityTracker is registered every time onCreate runs.
        if (SessionState.initialized.compareAndSet(false, true)) {
            registerActivityLifecycleCallbacks(ActivityTracker2(0))
            Timber.tag("TopActUtils").d("TopActUtils initialized")
        }
    }

    /**
     * onCreate reads these singleton-component bindings through EntryPoints.get, because this
     * class injects no fields.
     */
    @EntryPoint
    @InstallIn(dagger.hilt.components.SingletonComponent::class)
    interface AppEntryPoint {
        fun billingPrefetchService(): BillingPrefetchService
        fun billingCacheWatcher(): BillingCacheInvalidationWatcher
        fun analyticsLifecycleManager(): AnalyticsLifecycleManager
        fun eventBus(): EventBus
        fun analyticsTracker(): AnalyticsTracker
    }

}
