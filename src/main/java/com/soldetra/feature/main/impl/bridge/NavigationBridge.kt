/*
 * Exposes levelSelect to H5 pages under the navigation bridge name, so a page can open the main
 * screen on the COURSE_SMART tab at a given levelSn. The host must call attach before any
 * JavaScript call, because levelSelect reads both lateinit fields. LevelSelectCallback then closes
 * the container.
 */
package com.soldetra.feature.main.impl.bridge

import android.webkit.JavascriptInterface
import androidx.lifecycle.LifecycleCoroutineScope
import app.config.RouterConfig
import com.soldetra.core.webview.container.H5ContainerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import jsbridge.BridgePlugin
import org.json.JSONObject
import timber.log.Timber

// ======================== NavigationBridge ========================

// H5导流APP后跳转指定关卡
class NavigationBridge : BridgePlugin {
    override val bridgeName = "navigation"
    override val methodNames = listOf("levelSelect")

    lateinit var activity: H5ContainerActivity
    lateinit var scope: LifecycleCoroutineScope

    override fun attach(activity: H5ContainerActivity, scope: LifecycleCoroutineScope) {
        this.activity = activity
        this.scope = scope
    }

    override fun detach() {}

    @JavascriptInterface
    fun levelSelect(msg: Any): String {
        // Accepts either a JSONObject or any value whose text parses as JSON. Bad input is logged
        // and answered with an empty string.
        val json = msg as? JSONObject ?: runCatching { JSONObject(msg.toString()) }
            .onFailure { Timber.w(it, "%s: invalid JSON", "levelSelect") }
            .getOrNull()
            ?: return ""

        val levelSn = json.optString("levelSn").takeIf { it.isNotBlank() }
            ?: run {
                Timber.w("%s: %s is empty", "levelSelect", "levelSn")
                null
            } ?: return ""
        // JavascriptInterface methods run off the main thread, so routing is posted to the main
        // dispatcher. It is skipped once the activity is finishing or destroyed.
        scope.launch(Dispatchers.Main.immediate) {
            if (activity.isFinishing || activity.isDestroyed) return@launch
            RouterConfig.config.build("/main/main")
                .withString("defaultTab", "COURSE_SMART")
                .withString("levelSn", levelSn)
                .navigation(activity, LevelSelectCallback(this@NavigationBridge))
        }
        return ""
    }
}
