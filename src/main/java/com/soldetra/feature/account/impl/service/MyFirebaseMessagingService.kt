/*
 * Firebase messaging service that handles each new registration token in three steps: it stores
 * the token locally, hands it to the AppsFlyer tracker, and, for a logged-in user with a userId,
 * uploads it to the backend on a background coroutine. onCreate pulls the dependencies from the
 * singleton component through the lazily built component manager, so they are set before
 * onNewToken uses them. Uploads run in a scope tied to a SupervisorJob, which onDestroy cancels.
 */
package com.soldetra.feature.account.impl.service

import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.soldetra.core.analytics.AppsFlyerTracker
import com.soldetra.core.common.AccountHelper
import com.soldetra.core.common.AppHelper
import com.soldetra.core.common.auth.AccountPreferenceStorage
import com.soldetra.everyday.ServiceComponent
import com.soldetra.feature.account.impl.data.AccountDataRepository
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.internal.managers.ServiceComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import account.login.UpdateFcmTokenRequest
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

@AndroidEntryPoint
class MyFirebaseMessagingService : FirebaseMessagingService(), GeneratedComponentManager<Any> {

    /**
     * Volatile so the double-checked creation in generatedComponent makes the manager visible to
     * other threads.
     */
    @Volatile
    private var componentManager: ServiceComponentManager? = null
    private val lock = Any()
    /**
     * Keeps the provider lookups in onCreate to at most once per service instance.
     */
    private var injected = false

    @Inject
    lateinit var repository: AccountDataRepository

    @Inject
    lateinit var appsFlyerTracker: AppsFlyerTracker

    /**
     * SupervisorJob keeps one failed upload from cancelling other uploads in the same scope.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.IO + job)

    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(lock) {
                if (componentManager == null) {
                    componentManager = ServiceComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    override fun onCreate() {
        if (!injected) {
            injected = true
            val appComponent = (generatedComponent() as ServiceComponent).singletonComponent
            repository = appComponent.accountDataRepositoryProvider.get() as AccountDataRepository
            appsFlyerTracker = appComponent.appsFlyerTrackerProvider.get() as AppsFlyerTracker
        }
        // The fields are assigned before super.onCreate runs, so they exist before any later
        // callback.
        super.onCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any upload still running when the service is destroyed.
        job.cancel()
    }

    override fun onNewToken(token: String) {
        Log.d("MyFirebaseMsgService", "Refreshed token: $token")
        // 持久化到本地
        AccountPreferenceStorage.persistFcmToken(token)

        // Reapply AppsFlyer push token whenever FCM issues a new registration token.
        appsFlyerTracker.updatePushToken(token)

        // Check if user is logged in
        if (AccountHelper.token.isNotEmpty()) {
            val userId = AccountHelper.userInfo?.userId
            // If the user is logged in but has no userId, the upload is skipped, although the
            // token was already persisted and given to AppsFlyer above.
            if (userId.isNullOrEmpty()) {
                Log.w("MyFirebaseMsgService", "Upload FCM token skipped: userId is empty")
                return
            }
            val deviceId = AppHelper.androidDeviceId
            val platform = "android"

            // The request runs on the IO dispatcher, so onNewToken returns without waiting for the
            // network.
            scope.launch {
                // The catch handles exceptions thrown by the call itself, while failures returned
                // inside the Result are logged by onFailure.
                try {
                    repository.updateFcmToken(
                        UpdateFcmTokenRequest(
                            userId = userId,
                            deviceId = deviceId,
                            fcmToken = token,
                            platform = platform
                        )
                    ).onSuccess {
                        Log.d("MyFirebaseMsgService", "Upload FCM token success")
                    }.onFailure {
                        Log.e("MyFirebaseMsgService", "Upload FCM token failed", it)
                    }
                } catch (e: Exception) {
                    Log.e("MyFirebaseMsgService", "Upload FCM token error", e)
                }
            }
        }
    }
}
