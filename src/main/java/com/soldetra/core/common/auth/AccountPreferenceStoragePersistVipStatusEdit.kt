/*
 * Stores true under the VIP key and otherwise removes it; a missing key reads back as false.
 */
package com.soldetra.core.common.auth

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.persistVipStatusEdit(isVip: Boolean) {
    if (!isVip) {
        remove(AccountPreferenceKeys.isVipKey)
    } else {
        this[AccountPreferenceKeys.isVipKey] = true
    }
}
