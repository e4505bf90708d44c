/*
 * Keeps account settings in the "account_preferences" DataStore and holds the new-user flag in
 * memory. initialize must run first, blocking to read stored values; every other method throws
 * IllegalStateException otherwise. Persist calls launch the write on a background IO scope and
 * return at once, so disk may briefly lag behind.
 */
package com.soldetra.core.common.auth

import android.app.Application
import androidx.datastore.preferences.core.edit
import com.google.gson.Gson
import com.soldetra.core.common.bean.UserInfo
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

internal object AccountPreferenceStorage {
    private val initialized = AtomicBoolean(false)
    /**
     * SupervisorJob keeps the scope alive when one write fails, so later persist calls still
     * launch.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    internal val gson = Gson()
    internal var application: Application? = null
    // 新用户标记
    @Volatile
    private var isNewUser: Boolean = false
    /**
     * Only the first call does anything; onRestored receives weekly goal, VIP flag, FCM token,
     * cached user info and onboarding flag, in that order.
     */
    fun initialize(app: Application, onRestored: (Int, Boolean, String, UserInfo?, Boolean) -> Unit) {
        if (!initialized.compareAndSet(false, true)) return
        application = app
        // runBlocking holds the calling thread until the stored values are read.
        val tempData = runBlocking { initializeRestored(this) }!!
        isNewUser = tempData.isNewUser
        onRestored(tempData.weeklyGoal, tempData.isVip, tempData.fcmToken, tempData.cachedInfo, tempData.needOnBoarding)
    }
    private fun ensureInitialized() {
        check(initialized.get()) { "AccountPreferenceStorage must be initialized before use." }
    }
    fun persistIsNewUser() {
        ensureInitialized()
        // The memory flag is set before the write is queued, so consumeIsNewUserSync sees true at
        // once even if the disk write is still pending.
        isNewUser = true
        scope.launch(Dispatchers.IO) {
            application?.accountPreferenceDataStore?.edit { it[AccountPreferenceKeys.isNewUserKey] = true }
        }
    }
    /**
     * 消费新用户标记：返回当前标记，若为 true 则立即清除，后续再调用返回 false
     */
    fun consumeIsNewUserSync(): Boolean {
        ensureInitialized()
        val isNew = isNewUser
        // The disk flag is cleared only when the flag was true, so calls after the first issue no
        // writes.
        if (isNew) {
            isNewUser = false
            scope.launch(Dispatchers.IO) {
                application?.accountPreferenceDataStore?.edit { it[AccountPreferenceKeys.isNewUserKey] = false }
            }
        }
        return isNew
    }
    fun persistWeeklyGoal(weeklyGoal: Int) {
        ensureInitialized()
        scope.launch(Dispatchers.IO) {
            application?.accountPreferenceDataStore?.edit { it[AccountPreferenceKeys.weeklyGoalKey] = weeklyGoal }
        }
    }
    fun persistVipStatus(isVip: Boolean) {
        ensureInitialized()
        scope.launch(Dispatchers.IO) {
            application?.accountPreferenceDataStore?.edit { it[AccountPreferenceKeys.isVipKey] = isVip }
        }
    }
    fun persistFcmToken(token: String) {
        ensureInitialized()
        scope.launch(Dispatchers.IO) {
            application?.accountPreferenceDataStore?.edit { it[AccountPreferenceKeys.fcmTokenKey] = token }
        }
    }
    fun persistUserInfo(userInfo: UserInfo?) {
        ensureInitialized()
        scope.launch(Dispatchers.IO) {
            application?.accountPreferenceDataStore?.edit { prefs ->
                if (userInfo == null) {
                    prefs.remove(AccountPreferenceKeys.userInfoKey)
                } else {
                    // The whole user object is kept as one Gson JSON string under a single key.
                    prefs[AccountPreferenceKeys.userInfoKey] = gson.toJson(userInfo)
                }
            }
        }
    }
    fun persistNeedOnBoarding(needOnBoarding: Boolean) {
        ensureInitialized()
        scope.launch(Dispatchers.IO) {
            application?.accountPreferenceDataStore?.edit { it[AccountPreferenceKeys.needOnBoardingKey] = needOnBoarding }
        }
    }
}
