package app.billing

import android.content.pm.PackageManager
import app.fensatix.FensaTixHelper
import com.facebook.internal.FeatureManager
import com.facebook.FacebookSdk
import com.facebook.appevents.iap.InAppPurchaseActivityLifecycleTracker
import com.facebook.appevents.iap.InAppPurchaseAutoLogger
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Utility class which encapsulates the logic around determining that if the correct
 * version of Billing Library is used.
 */
object BillingVersionChecker {

    /**
     * Tracking only starts once this flag is set.
     */
    @JvmField
    val enabled = AtomicBoolean(false)

    /**
     * Starts purchase tracking according to the available Billing Library version.
     */
    @JvmStatic
    fun initialize() {
        // Once the crash shield tracks this class, the call does nothing.
        if (FensaTixHelper.isTracked(BillingVersionChecker::class.java)) {
            return
        }

        try {
            // Nothing starts until initialized2 is true, so it must be set first.
            if (enabled.get()) {
                // The newer logger runs only when the installed version is 2 or higher and the
                // feature flag is on. Every other case falls through to
                // InAppPurchaseActivityLifecycleTracker.startIapLogging.
                if (isBillingVersionAtLeast2()) {
                    if (FeatureManager.isEnabled(FeatureManager.Feature.IapLoggingLib2)) {
                        InAppPurchaseAutoLogger.startIapLogging(FacebookSdk.getApplicationContext())
                        return
                    }
                }
                InAppPurchaseActivityLifecycleTracker.startIapLogging()
            }
        } catch (t: Throwable) {
            FensaTixHelper.reportCrash(t, BillingVersionChecker::class.java)
        }
    }

    /**
     * Indicates that the minimum required version of Billing library is available.
     */
    fun isBillingVersionAtLeast2(): Boolean {
        if (FensaTixHelper.isTracked(this)) {
            return false
        }

        try {
            try {
                val context = FacebookSdk.getApplicationContext()
                val pm = context.packageManager
                val packageInfo =
                    pm.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                // The version comes from the app's manifest meta-data. A missing key gives false.
                val versionString =
                    packageInfo.metaData.getString("com.google.android.play.billingclient.version")
                        ?: return false

                // Only the major part counts: "2.1.0" gives 2. Any exception here, such as a
                // non-numeric part, is swallowed and the result is false.
                val versionSplits = versionString.split(".", limit = 3)
                return versionSplits[0].toInt() >= 2
            } catch (e: Exception) {
                // do nothing
            }
        } catch (t: Throwable) {
            FensaTixHelper.reportCrash(t, this)
        }

        return false
    }
}
