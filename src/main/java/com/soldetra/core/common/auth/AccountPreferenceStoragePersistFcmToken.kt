/*
 * Saves or clears the FCM token in a single suspending DataStore edit via persistFcmTokenEdit.
 */
package com.soldetra.core.common.auth

import androidx.datastore.preferences.core.edit

internal suspend fun persistFcmToken(token: String) {
    AccountPreferenceStorage.application!!.accountPreferenceDataStore.edit { preferences ->
        preferences.persistFcmTokenEdit(token)
    }
}
