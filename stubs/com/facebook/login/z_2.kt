// Stand-in for a renamed Facebook login logger (facebook-login holds no class of this name): the
// app-events logger the login heartbeat is written to (vendored cloudbridge m_2 kind 2).
package com.facebook.login

import android.content.Context
import com.facebook.appevents.InternalAppEventsLogger

class z_2(context: Context, applicationId: String?) {
    @JvmField
    val b = InternalAppEventsLogger(context, applicationId)
}
