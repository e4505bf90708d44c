/*
 * Builds the login manager for a device login button. It takes the shared DeviceLoginManager
 * instance, copies the button's default audience and redirect URI onto it, and sets device-auth
 * login behavior. Any throwable is passed to FensaTixHelper.reportCrash, and the call then returns
 * null instead of a manager.
 */
package app.login.device

import app.fensatix.FensaTixHelper
import com.facebook.login.DeviceLoginManager
import com.facebook.login.LoginBehavior
import com.facebook.login.LoginManager
import com.facebook.login.widget.DeviceLoginButton

class DeviceLoginManagerProvider(val button: DeviceLoginButton) :
    DeviceLoginButtonDelegate(button) {
    override fun getLoginManager(): LoginManager? {
        if (FensaTixHelper.isTracked(this)) {
            return null
        }
        try {
            // If the check on DeviceLoginManager's class is true, or reading its instance throws,
            // lazyManager stays null. The !! below then throws into the outer catch, so the call
            // returns null.
            val lazyManager = if (!FensaTixHelper.isTracked(DeviceLoginManager::class.java)) {
                try {
                    lazyOf(DeviceLoginManager.instance)
                } catch (e: Throwable) {
                    FensaTixHelper.reportCrash(e, DeviceLoginManager::class.java)
                    null
                }
            } else {
                null
            }
            val manager: LoginManager = lazyManager!!.value as DeviceLoginManager
            manager.setDefaultAudience(button.defaultAudience)
            manager.setLoginBehavior(LoginBehavior.DEVICE_AUTH)
            // Applies the button's redirect URI to the manager.
            (manager as DeviceLoginManager).deviceRedirectUri = button.deviceRedirectUri
            FensaTixHelper.isTracked(manager)

            return manager
        } catch (e: Throwable) {
            FensaTixHelper.reportCrash(e, this)
            return null
        }
    }
}
