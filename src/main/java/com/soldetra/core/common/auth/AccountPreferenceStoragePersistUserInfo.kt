/*
 * Saves the user info as JSON, or deletes it when null, inside one suspending DataStore edit.
 */
package com.soldetra.core.common.auth

import androidx.datastore.preferences.core.edit
import com.soldetra.core.common.bean.UserInfo

internal suspend fun persistUserInfo(userInfo: UserInfo?) {
    AccountPreferenceStorage.application!!.accountPreferenceDataStore.edit { preferences ->
        preferences.persistUserInfoEdit(userInfo)
    }
}
