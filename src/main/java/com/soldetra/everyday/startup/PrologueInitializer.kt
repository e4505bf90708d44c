/*
 * Prefetches prologue and map data from the login service at app startup, but only when a token is
 * present. An Initializer is not injected by Hilt, so the LoginService is fetched through
 * PrologueEntryPoint. The request runs on the IO dispatcher in a scope of its own, and the
 * response is only logged.
 */
package com.soldetra.everyday.startup

import android.content.Context
import android.util.Log
import androidx.startup.Initializer
import account.login.HomePageRequest
import account.login.LoginService
import com.soldetra.core.common.AccountHelper
import com.soldetra.core.common.AppHelper
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import com.soldetra.everyday.SingletonComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class PrologueInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        // A blank token, whether empty or whitespace, returns early, so no entry-point lookup or
        // network call happens.
        if (AccountHelper.token.isBlank()) {
            Log.d(TAG, "Skip prefetch: token is missing")
            return
        }

        val appContext = context.applicationContext
        // Hilt resolves entry points from the application, so the application context is passed
        // rather than the given context.
        val entryPoint = EntryPointAccessors.fromApplication(appContext, PrologueEntryPoint::class.java)
        val accountService = entryPoint.accountService()

        val supervisorJob = SupervisorJob()
        val scope = CoroutineScope(Dispatchers.IO + supervisorJob)
        // create returns without waiting for the request. Catching Throwable means any failure,
        // cancellation included, is logged as a warning and goes no further.
        scope.launch {
            try {
                val response = accountService.getPrologueAndMap(HomePageRequest())
                Log.d(TAG, "Prefetched prologue/map data: ${response.data}")
            } catch (t: Throwable) {
                Log.w(TAG, "Failed to prefetch prologue/map data", t)
            }
        }
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return listOf(UtilCodeInitializer::class.java)
    }

    companion object {
        private const val TAG = "PrologueInitializer"
    }

    /**
     * Gives create access to LoginService from the component named in InstallIn.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface PrologueEntryPoint {
        fun accountService(): LoginService
    }
}
