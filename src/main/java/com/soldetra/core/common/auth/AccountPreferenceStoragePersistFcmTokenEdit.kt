/*
 * Stores a non-blank token only; blank or whitespace-only input such as " " removes the key
 * instead.
 */
package com.soldetra.core.common.auth

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.persistFcmTokenEdit(token: String) {
    if (token.isBlank()) {
        remove(AccountPreferenceKeys.fcmTokenKey)
    } else {
        this[AccountPreferenceKeys.fcmTokenKey] = token
    }
}
