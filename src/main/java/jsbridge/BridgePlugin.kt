package jsbridge

import androidx.lifecycle.LifecycleCoroutineScope
import com.soldetra.core.webview.container.H5ContainerActivity

/**
 * A set of JS methods the web container (H5ContainerActivity) exposes to its page under
 * [bridgeName] (window.<bridgeName>.<method>(msg)); [methodNames] are its @JavascriptInterface
 * methods.
 */
interface BridgePlugin {
    val bridgeName: String
    val methodNames: List<String>

    /** The container is showing the page; work the plugin starts belongs to [scope]. */
    fun attach(activity: H5ContainerActivity, scope: LifecycleCoroutineScope)

    /** The container is going away. */
    fun detach()
}
