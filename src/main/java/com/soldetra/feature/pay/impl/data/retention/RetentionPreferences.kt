/*
 * Declares a Preferences DataStore file named retention_preferences, reached through this Context
 * extension property.
 */
package com.soldetra.feature.pay.impl.data.retention

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

val Context.retentionPreferenceDataStore: DataStore<Preferences> by preferencesDataStore(name = "retention_preferences")
