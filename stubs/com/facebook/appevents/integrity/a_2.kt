// Stand-in for an R8-named events-integrity manager of later Facebook SDKs (facebook-core 16.3.0 has
// no such class): b is its enabled flag, a its instance, a() loads its settings.
package com.facebook.appevents.integrity

import com.facebook.FacebookSdk
import com.facebook.internal.FetchedAppSettingsManager

class a_2 {
    /** Loads the app settings the manager works from (queried from the server when not yet cached). */
    fun a() {
        FetchedAppSettingsManager.queryAppSettings(FacebookSdk.getApplicationId(), false)
    }

    companion object {
        @JvmField
        var b = false

        @JvmField
        val a = a_2()
    }
}
