/*
 * Keeps the login token in the "auth_token" DataStore. initialize must run before persistAsync,
 * which otherwise throws IllegalStateException; it restores the saved token and passes it on only
 * when it is neither null nor blank. persistAsync writes or removes the token in a background IO
 * coroutine and returns before the write finishes.
 */
package com.soldetra.core.common.auth

import android.app.Application
import androidx.datastore.preferences.core.edit
import com.blankj.utilcode.util.LogUtils
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

internal object AuthTokenStorage {
    private val initialized = AtomicBoolean(false)
    /**
     * SupervisorJob keeps the scope usable after one failed write, so later calls still launch.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private var application: Application? = null

    /**
     * Runs once per process and reads the saved token synchronously, blocking the caller. A failed read is logged
     * and counts as no token.
     */
    fun initialize(app: Application, onTokenRestored: (String) -> Unit) {
        // Only the first call runs. Later calls keep the first application.
        if (!initialized.compareAndSet(false, true)) {
            LogUtils.w("AuthTokenStorage already initialized; skipping duplicate init")
            return
        }
        application = app
        val restoredToken = try {
            runBlocking { app.authTokenDataStore.data.map { it[AuthTokenKeys.tokenKey] }.first() }
        } catch (t: Throwable) {
            LogUtils.e("Failed to restore token: ${t.message}")
            null
        }
        if (!restoredToken.isNullOrBlank()) {
            onTokenRestored(restoredToken)
        }
    }

    /**
     * A null token removes the key, so the next initialize finds no token and skips the callback.
     */
    fun persistAsync(token: String?) {
        check(initialized.get()) { "AuthTokenStorage must be initialized before use." }
        scope.launch(Dispatchers.IO) {
            application?.authTokenDataStore?.edit { prefs ->
                if (token == null) {
                    prefs.remove(AuthTokenKeys.tokenKey)
                } else {
                    prefs[AuthTokenKeys.tokenKey] = token
                }
            }
        }
    }
}
