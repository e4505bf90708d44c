/*
 * Clears the stored new-user flag through one suspending DataStore edit, which needs
 * AccountPreferenceStorage.application to be set first.
 */
package com.soldetra.core.common.auth

import androidx.datastore.preferences.core.edit

internal suspend fun consumeIsNewUserSync() {
    AccountPreferenceStorage.application!!.accountPreferenceDataStore.edit { preferences ->
        preferences.consumeIsNewUserSyncEdit()
    }
}
