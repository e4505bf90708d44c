package com.soldetra.core.common.auth

import android.app.Application
import androidx.datastore.preferences.core.edit
import com.blankj.utilcode.util.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.util.concurrent.atomic.AtomicBoolean

object AuthTokenStorage {

    lateinit var scope: CoroutineScope
    lateinit var application: Application

    private val initialized = AtomicBoolean(false)
    fun initialize(
        application: Application,
        logMessage: ( msg:String) -> Unit
    ) {
        // Only the first call runs. Later calls keep the first scope and application.
        if (!initialized.compareAndSet(false, true)) {
            LogUtils.w("AuthTokenStorage already initialized; skipping duplicate init")
            return
        }
        // SupervisorJob keeps one failed write from cancelling the scope for later writes.
        val parentJob = SupervisorJob()
        scope = CoroutineScope(parentJob + Dispatchers.IO)
        this.application = application
        try {
            // 同步读取已持久化的 token
            val token = runBlocking {
                AuthTokenStorage.application.authTokenDataStore.data.map { prefs ->
                    val t = prefs[tokenKey]?.takeIf { it.isNotBlank() }
                    when {
                        t != null -> t
                        else -> null
                    }
                }.first()
            }
            AppLog.runtime().network("[AuthStorage] Restored token present=${token != null}")
            tokenFlow.value = token
        } catch (t: Throwable) {
            logMessage("Failed to restore token: ${t.message}")
        }
    }

    /**
     * Needs initialize first, or the lateinit scope throws. A null or blank token removes the key.
     * Each call launches its own IO coroutine, so quick successive calls may not land in call
     * order.
     */
    fun persistAsync(token: String?) {
        scope.launch {
            application.authTokenDataStore.edit { prefs ->
                if (token.isNullOrBlank()) {
                    prefs.remove(tokenKey)
                } else {
                    prefs[tokenKey] = token
                }
            }
        }
    }
}
