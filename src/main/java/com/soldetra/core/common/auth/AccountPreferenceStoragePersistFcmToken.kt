package com.soldetra.core.common.auth

import androidx.datastore.preferences.core.edit

/**
 * A single atomic DataStore edit that suspends until the token change is persisted.
 */
internal suspend fun persistFcmToken(token: String) {
    AccountPreferenceStorage.application.getAccountPreferenceDataStore().edit { preferences ->
        preferences.persistFcmTokenEdit(token)
    }
}
