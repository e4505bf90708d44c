/*
 * Drops the new-user key, so later reads fall back to false.
 */
package com.soldetra.core.common.auth

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.consumeIsNewUserSyncEdit() {
    remove(AccountPreferenceKeys.isNewUserKey)
}
