package com.soldetra.core.common.auth

import android.app.Application
import androidx.datastore.preferences.core.edit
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
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private var application: Application? = null

    /**
     * Runs once per process and reads the saved token synchronously, blocking the caller.
     */
    fun initialize(app: Application, onTokenRestored: (String) -> Unit) {
        if (!initialized.compareAndSet(false, true)) return
        application = app
        val restoredToken =
            runBlocking { app.authTokenDataStore.data.map { it[AuthTokenKeys.tokenKey] }.first() }
        // A missing or blank token counts as none, so the callback is skipped.
        if (!restoredToken.isNullOrBlank()) {
            onTokenRestored(restoredToken)
        }
    }

    /**
     * null removes the token; any other string, even blank, is stored as given.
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
