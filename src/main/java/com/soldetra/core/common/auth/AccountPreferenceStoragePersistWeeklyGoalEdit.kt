/*
 * Only positive goals are stored; zero or a negative value such as -3 removes the key, which reads
 * back as 0.
 */
package com.soldetra.core.common.auth

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.persistWeeklyGoalEdit(weeklyGoal: Int) {
    if (weeklyGoal <= 0) {
        remove(AccountPreferenceKeys.weeklyGoalKey)
    } else {
        this[AccountPreferenceKeys.weeklyGoalKey] = weeklyGoal
    }
}
