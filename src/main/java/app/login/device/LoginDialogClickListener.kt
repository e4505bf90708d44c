/*
 * Dialog click handler that logs the given LoginManager out and records the click with
 * SensorsDataAutoTrackHelper.
 */
package app.login.device

import android.content.DialogInterface
import app.fensatix.FensaTixHelper
import com.facebook.login.LoginManager
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class LoginDialogClickListener(loginManager: LoginManager) :
    DialogInterface.OnClickListener {
    val loginManager: LoginManager = loginManager
    override fun onClick(
        dialogInterface: DialogInterface?,
        i: Int
    ) {
        // trackDialog runs on every path, including a failed logOut. The click is still recorded
        // when the FensaTixHelper check on DeviceLoginButtonDelegate's class skips the logout.
        if (FensaTixHelper.isTracked(DeviceLoginButtonDelegate::class.java)) {
            SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i)
        } else {
            try {
                loginManager.logOut()
                SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i)
            } catch (e: Throwable) {
                FensaTixHelper.reportCrash(e, DeviceLoginButtonDelegate::class.java)
                SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i)
            }
        }
    }

}
