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
        // The dialog click is always reported to analytics, whether the manager call is skipped,
        // succeeds or throws.
        if (FensaTixHelper.isObjectCrashing(DeviceLoginButtonDelegate::class.java)) {
            SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i)
        } else {
            try {
                loginManager.e()
                SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i)
            } catch (e: Throwable) {
                // Failures are recorded against the delegate class, not this listener.
                FensaTixHelper.handleThrowable(e, DeviceLoginButtonDelegate::class.java)
                SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i)
            }
        }
    }

}
