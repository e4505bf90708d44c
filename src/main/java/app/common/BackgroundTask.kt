package app.common

import com.facebook.appevents.iap.InAppPurchaseManager

/**
 * Work the activity tracker hands to the SDK executor: when the app resumes (17) or the billing
 * activity closes (16), the SDK's in-app purchase tracking is made sure to run.
 */
class BackgroundTask(@JvmField val kind: Int) : Runnable {
    override fun run() {
        InAppPurchaseManager.startTracking()
    }
}
