/*
 * Shows the launch splash and routes the user once two gates are open: a minimum display time has
 * passed, and the view model has published a destination. On Android 12 and later the system
 * splash is installed and dismissed at once, so the time gate opens immediately; older versions
 * wait 600 ms in a coroutine. The timer and the state collector both call navigateWhenReady, and
 * the navigated flag limits routing to one pass. Routing checks login, then onboarding, then a
 * pending deep link before the main screen.
 */
package com.soldetra.everyday.splash

import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.lifecycleScope
import app.config.RouterConfig
import app.deeplink.DeepLinkHandler
import com.soldetra.core.analytics.AnalyticsManager
import com.soldetra.core.common.AccountHelper
import com.soldetra.core.common.AppHelper
import com.soldetra.everyday.analytics.AnalyticsLifecycleManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@AndroidEntryPoint
class SplashActivity : Hilt_SplashActivity() {
    /**
     * Set once navigation starts, so a later call from the timer or the collector does nothing.
     */
    private var navigated = false
    private var delayElapsed = false
    private var destination: SplashDestination? = null
    @Inject
    lateinit var velvaTroTracker: AnalyticsManager
    @Inject lateinit var analyticsManager: AnalyticsLifecycleManager

    private val viewModel: SplashViewModel by viewModels()

    override val edgeToEdge: Boolean = false

    override val lightStatusBars: Boolean? = null

    override fun applyStatusBarAppearance() {
    }

    override fun hideSystemBars(hide: Boolean) {
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // Intentionally a no-op; the base implementation is not called.
    }

    @Suppress("DEPRECATION")
    override fun finish() {
        super.finish()
        // Below Android 12, an explicit fade animation is applied when the activity closes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            installSplashScreen().apply {
                setKeepOnScreenCondition { false }
            }
            delayElapsed = true
        }
        // Added before super.onCreate so the extra is already on the intent when the base class's
        // onCreate runs.
        intent?.putExtra("base_skip_open_transition", true)
        super.onCreate(savedInstanceState)
        // A launcher start while this task already has activities below it closes the splash
        // without tracking or routing.
        if (!isTaskRoot &&
            intent.action == Intent.ACTION_MAIN &&
            intent.hasCategory(Intent.CATEGORY_LAUNCHER)
        ) {
            finish()
            return
        }
        velvaTroTracker.handleActivityIntent(this)

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            lifecycleScope.launch {
                delay(600)
                delayElapsed = true
                if (!isDestroyed && !isFinishing) {
                    navigateWhenReady()
                }
            }
        }

        analyticsManager.trackAppLaunch()

        collectLatestStarted({ state ->
            if (isDestroyed || isFinishing) return@collectLatestStarted
            when (state) {
                SplashIdle -> Unit

                is Navigate -> {
                    destination = state.destination
                    navigateWhenReady()
                }
            }
        }, viewModel.destinations)
    }

    private fun navigateWhenReady() {
        if (navigated || isDestroyed || isFinishing) return
        // Both gates must be open. For example, on API 30 a destination that arrives at 200 ms
        // waits until the 600 ms timer calls back.
        if (!delayElapsed || destination == null) return
        navigated = true
        if (isDestroyed || isFinishing) return

        val hasToken = AccountHelper.token.isNotEmpty()
        if (!hasToken) {
            RouterConfig.config.build("/account/login")
                .navigation(this)
            finish()
            return
        }
        // The user info flag wins; the stored flag is used only when userInfo or its field is
        // null.
        val needOnboarding = (AccountHelper.userInfo?.needOnboarding) ?: AccountHelper.needOnboarding
        if (needOnboarding) {
            RouterConfig.config.build("/account/profile-setting")
                .navigation(this)
            finish()
            return
        }

        when (destination) {
            SplashDestination.Main -> {
                if (!DeepLinkHandler.handlePendingDeepLink(this)) {
                    RouterConfig.config.build("/main/main")
                        .navigation(this)
                }
                finish()
            }
            null -> Unit
            else -> finish()
        }
    }
}
