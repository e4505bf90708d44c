/*
 * Saves the weekly goal in one suspending DataStore edit; application must be set beforehand.
 */
package com.soldetra.core.common.auth

import androidx.datastore.preferences.core.edit

internal suspend fun persistWeeklyGoal(weeklyGoal: Int) {
    AccountPreferenceStorage.application!!.accountPreferenceDataStore.edit { preferences ->
        preferences.persistWeeklyGoalEdit(weeklyGoal)
    }
}
