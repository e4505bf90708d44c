package com.soldetra.feature.lesson

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.IOException

/**
 * The push service for the main screen's token fetch: Firebase isn't set up under Robolectric (no merged manifest, no
 * project), so the token is unavailable and the main screen takes its own failure branch.
 */
@Implements(FirebaseMessaging::class)
class NoPushToken {
    @Implementation
    fun getToken(): Task<String> = Tasks.forException(IOException("no push service here"))

    companion object {
        @JvmStatic @Implementation
        fun getInstance(): FirebaseMessaging {
            val unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
            val messaging = unsafe.javaClass.getMethod("allocateInstance", Class::class.java).invoke(unsafe, FirebaseMessaging::class.java)
            FirebaseMessaging::class.java.getDeclaredField("__robo_data__").apply { isAccessible = true }.set(messaging, NoPushToken())
            return messaging as FirebaseMessaging
        }
    }
}
