/*
 * Defines the "auth_token" DataStore file and its single string key, under which AuthTokenStorage
 * keeps the login token.
 */
package com.soldetra.core.common.auth

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore

internal val Context.authTokenDataStore by preferencesDataStore(name = "auth_token")
internal object AuthTokenKeys {
    val tokenKey: Preferences.Key<String> = stringPreferencesKey("token")
}
