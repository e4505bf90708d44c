package app.login.device

import com.facebook.login.LoginManager
import com.facebook.login.widget.DeviceLoginButton

/**
 * Click delegate of a DeviceLoginButton: it supplies the login manager the button logs in and out
 * with. DeviceLoginManagerProvider sets the manager up for device auth.
 */
abstract class DeviceLoginButtonDelegate(@JvmField val owner: DeviceLoginButton) {
    open fun getLoginManager(): LoginManager? = LoginManager.getInstance()
}
