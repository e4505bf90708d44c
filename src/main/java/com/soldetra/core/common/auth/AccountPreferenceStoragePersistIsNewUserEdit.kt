/*
 * Keeps the key only when the flag is true, so false and absent both read back as false.
 */
package com.soldetra.core.common.auth

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.persistIsNewUserEdit(isNewUser: Boolean) {
    if (!isNewUser) {
        remove(AccountPreferenceKeys.isNewUserKey)
    } else {
        this[AccountPreferenceKeys.isNewUserKey] = true
    }
}
