/*
 * Serializes non-null user info to JSON with the shared gson instance, which
 * restorableSessionDataFlow also uses to parse it back; null removes the key.
 */
package com.soldetra.core.common.auth

import androidx.datastore.preferences.core.MutablePreferences
import com.soldetra.core.common.bean.UserInfo

internal fun MutablePreferences.persistUserInfoEdit(userInfo: UserInfo?) {
    if (userInfo == null) {
        remove(AccountPreferenceKeys.userInfoKey)
    } else {
        this[AccountPreferenceKeys.userInfoKey] = AccountPreferenceStorage.gson.toJson(userInfo)
    }
}
