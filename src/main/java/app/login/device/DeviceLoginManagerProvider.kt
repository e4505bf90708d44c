package app.login.device

import app.fensatix.FensaTixHelper
import com.facebook.login.DeviceLoginManager
import com.facebook.login.LoginBehavior
import com.facebook.login.LoginManager
import com.facebook.login.widget.DeviceLoginButton

class DeviceLoginManagerProvider(val button: DeviceLoginButton) :
    DeviceLoginButtonDelegate(button) {
    override fun getLoginManager(): LoginManager? {
        // Returns null once this provider is marked as crashing.
        if (FensaTixHelper.isObjectCrashing(this)) {
            return null
        }
        try {
            val lazyManager = if (!FensaTixHelper.isObjectCrashing(DeviceLoginManager::class.java)) {
                try {
                    DeviceLoginManager.n
                } catch (e: Throwable) {
                    FensaTixHelper.handleThrowable(e, DeviceLoginManager::class.java)
                    null
                }
            } else {
                null
            }
            // If the lazy reference is null this throws, and the catch below records it against
            // this provider and returns null.
            val manager: LoginManager = lazyManager!!.value as DeviceLoginManager
            manager.b = button.defaultAudience
            // Sets the button's audience and forces the device-auth behavior on the returned
            // manager.
            manager.a = LoginBehavior.DEVICE_AUTH
            // the redirect URI is read but not applied to the manager
            button.deviceRedirectUri
            FensaTixHelper.isObjectCrashing(manager)

            return manager
        } catch (e: Throwable) {
            FensaTixHelper.handleThrowable(e, this)
            return null
        }
    }
}
