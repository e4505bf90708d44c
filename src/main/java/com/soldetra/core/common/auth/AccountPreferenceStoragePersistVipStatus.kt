/*
 * Records the VIP flag with one suspending DataStore edit that delegates to persistVipStatusEdit.
 */
package com.soldetra.core.common.auth

import androidx.datastore.preferences.core.edit

internal suspend fun persistVipStatus(isVip: Boolean) {
    AccountPreferenceStorage.application!!.accountPreferenceDataStore.edit { preferences ->
        preferences.persistVipStatusEdit(isVip)
    }
}
