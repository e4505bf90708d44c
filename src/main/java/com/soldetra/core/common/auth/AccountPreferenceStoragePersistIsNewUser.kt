/*
 * Writes the new-user flag in one suspending DataStore edit; AccountPreferenceStorage.application
 * must be non-null.
 */
package com.soldetra.core.common.auth

import androidx.datastore.preferences.core.edit

internal suspend fun persistIsNewUser(isNewUser: Boolean) {
    AccountPreferenceStorage.application!!.accountPreferenceDataStore.edit { preferences ->
        preferences.persistIsNewUserEdit(isNewUser)
    }
}
