/*
 * Persists the onboarding flag in one DataStore edit transaction that delegates to
 * persistNeedOnBoardingEdit.
 */
package com.soldetra.core.common.auth

import androidx.datastore.preferences.core.edit

internal suspend fun persistNeedOnBoarding(needOnBoarding: Boolean) {
    AccountPreferenceStorage.application!!.accountPreferenceDataStore.edit { preferences ->
        preferences.persistNeedOnBoardingEdit(needOnBoarding)
    }
}
