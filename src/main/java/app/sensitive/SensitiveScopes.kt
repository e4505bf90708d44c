package app.sensitive

import app.fensatix.FensaTixHelper
import com.facebook.FacebookSdk
import com.facebook.internal.z_2

/** Event-name scopes whose parameters are redacted; the feature is on only when some are loaded. */
object SensitiveScopes {
    var enabled = false
    var scopes = HashMap<String, HashSet<String>>()

    /**
     * Reloads the scopes from the app settings. The settings of the served SDK carry no redaction
     * scopes, so a reload leaves the map empty.
     */
    fun loadConfig() {
        if (FensaTixHelper.isTracked(this)) {
            return
        }
        z_2.h(FacebookSdk.getApplicationId(), false) ?: return
        scopes = HashMap()
    }
}
