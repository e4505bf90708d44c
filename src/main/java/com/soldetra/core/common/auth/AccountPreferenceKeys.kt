/*
 * Defines the "account_preferences" DataStore file and the typed keys for the account settings
 * kept in it: weekly goal, VIP flag, FCM token, user info as a string, onboarding flag and
 * new-user flag. AccountPreferenceStorage reads and writes all of these through the Context
 * extension.
 */
package com.soldetra.core.common.auth

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore

internal val Context.accountPreferenceDataStore by preferencesDataStore(name = "account_preferences")
internal object AccountPreferenceKeys {
    val weeklyGoalKey: Preferences.Key<Int> = intPreferencesKey("weekly_goal")
    val isVipKey: Preferences.Key<Boolean> = booleanPreferencesKey("is_vip")
    val fcmTokenKey: Preferences.Key<String> = stringPreferencesKey("fcm_token")
    val userInfoKey: Preferences.Key<String> = stringPreferencesKey("user_info")
    val needOnBoardingKey: Preferences.Key<Boolean> = booleanPreferencesKey("need_on_boarding")
    val isNewUserKey: Preferences.Key<Boolean> = booleanPreferencesKey("is_new_user")
}
