/*
 * Takes the URI from the launching intent, reports the intent to the analytics tracker, and then
 * routes it. For dinoai links, the key built from host and path is looked up in
 * DeepLinkHandler.routes. A matched route opens directly when a token is present and is deferred
 * to the login route when it is not, while an unmatched key relaunches the app. An https link
 * relaunches the app only for one host, and any other link is just logged. Every branch ends in
 * finish(), so the activity never stays on screen.
 */
package com.soldetra.everyday.deeplink

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.soldetra.core.analytics.AnalyticsManager
import com.soldetra.core.common.AccountHelper
import com.soldetra.core.common.AppHelper
import dagger.hilt.android.AndroidEntryPoint
import app.deeplink.DeepLinkHandler
import javax.inject.Inject
import app.config.RouterConfig
import timber.log.Timber

// 处理完 deep link 后立即 finish()，不留在返回栈中
@AndroidEntryPoint
class DeepLinkDispatcherActivity : Hilt_DeepLinkDispatcherActivity() {

    @Inject
    lateinit var velvaTroTracker: AnalyticsManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This runs before any URI check, so the tracker sees every incoming intent, including
        // ones with no data.
        velvaTroTracker.handleActivityIntent(this)

        val uri = intent?.data
        if (uri != null) {
            Timber.i("""DeepLinkDispatcher: Received deep link: $uri""")
            val scheme = uri.scheme
            if (scheme == "dinoai") {
                Timber.w("DeepLinkHandler: Unknown scheme: $scheme, expected: dinoai")
                val host = uri.host
                if (host == null) {
                    Timber.w("DeepLinkHandler: Missing host in deep link: $uri")
                    Timber.w("DeepLinkDispatcher: Unhandled deep link: $uri")
                } else {
                    val path = uri.path?.trim('/')
                    if (path != null) {
                        val key = DeepLinkHandler.buildKey(host, path)
                        val route = DeepLinkHandler.routes[key]
                        if (route == null) {
                            Timber.w("DeepLinkHandler: No route found for deep link: $uri (key=$key), launching app")
                            // An unmatched link falls back to the launcher activity, and NEW_TASK
                            // plus CLEAR_TASK replaces any existing task. If the package has no
                            // launch intent, nothing is started.
                            val launchIntent = packageManager.getLaunchIntentForPackage(packageName)
                            if (launchIntent != null) {
                                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                startActivity(launchIntent)
                            }
                        } else if (AccountHelper.token.isNotEmpty()) {
                            Timber.i("DeepLinkHandler: Handling deep link: $uri -> /smart/detail")
                            DeepLinkHandler.buildPostcard(route, uri).navigation(this)
                        } else {
                            Timber.i("DeepLinkHandler: User not logged in, saving pending deep link: $uri")
                            // The raw URI string is stored through DeepLinkHandler before the
                            // login route opens.
                            DeepLinkHandler.savePendingDeepLink(this, uri.toString())
                            RouterConfig.config.build("/account/login").navigation(this)
                        }
                    } else {
                        Timber.w("DeepLinkHandler: Missing path in deep link: $uri")
                        Timber.w("DeepLinkDispatcher: Unhandled deep link: $uri")
                    }
                }
            } else if (scheme == "https") {
                // Only this exact host relaunches the app. Any other https host falls through
                // without starting anything or logging.
                if (Uri.parse(uri.toString()).host == "app-links.example") {
                    val launchIntent = packageManager.getLaunchIntentForPackage(packageName)
                    if (launchIntent != null) {
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        startActivity(launchIntent)
                    }
                }
            } else {
                Timber.w("DeepLinkDispatcher: Unhandled deep link: $uri")
            }
        } else {
            Timber.w("DeepLinkDispatcher: No URI in intent")
        }

        finish()
    }
}
