/*
 * Reads the account DataStore once and turns its stored values into a TempData snapshot used to
 * restore a session. initializeRestored takes only the first emission of the mapped flow. It
 * suspends until DataStore has loaded, then returns without seeing later edits. Each persist edit
 * function removes its key rather than storing a default value, and the mapping here puts those
 * defaults back when a key is absent.
 */
package com.soldetra.core.common.auth

import kotlinx.coroutines.CoroutineScope
import androidx.datastore.preferences.core.Preferences
import com.soldetra.core.common.bean.UserInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

internal suspend fun AccountPreferenceStorage.initializeRestored(scope: CoroutineScope): TempData? {
    return application!!.accountPreferenceDataStore.data
        .restorableSessionDataFlow(
            scope = scope
        )
        .first()
}

/** The cached session: weekly goal, VIP flag, FCM token, user info and onboarding flags. */
internal fun Flow<Preferences>.restorableSessionDataFlow(scope: CoroutineScope): Flow<TempData> = map { prefs ->
    val weeklyGoal = prefs[AccountPreferenceKeys.weeklyGoalKey] ?: 0
    val isVip = prefs[AccountPreferenceKeys.isVipKey] ?: false
    // orEmpty turns a missing token into an empty string, which matches persistFcmTokenEdit never
    // storing a blank token.
    val fcmToken = prefs[AccountPreferenceKeys.fcmTokenKey].orEmpty()
    val isNewUser = prefs[AccountPreferenceKeys.isNewUserKey] ?: false
    // 解析失败时视为没有缓存的用户信息
    val cachedInfo =
        prefs[AccountPreferenceKeys.userInfoKey]?.let {
            runCatching { AccountPreferenceStorage.gson.fromJson(it, UserInfo::class.java) }.getOrNull()
        }
    val needOnBoarding = prefs[AccountPreferenceKeys.needOnBoardingKey] ?: false
    TempData(
        weeklyGoal = weeklyGoal,
        isVip = isVip,
        fcmToken = fcmToken,
        cachedInfo = cachedInfo,
        isNewUser = isNewUser,
        needOnBoarding = needOnBoarding,
    )
}
