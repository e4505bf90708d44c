package com.google.firebase.sessions

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStore
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/** Implementation of [SessionDatastore] using [Preferences] */
internal class SessionDatastoreImpl(
  private val context: Context,
  private val backgroundDispatcher: CoroutineContext,
) : SessionDatastore {

  companion object {
    /**
     * One store per process, shared by every instance. A corrupt file is replaced with empty
     * preferences instead of failing every read.
     */
    private val Context.dataStore:
      DataStore<Preferences> by
      preferencesDataStore(
        name = q_2.a,
        corruptionHandler = ReplaceFileCorruptionHandler { emptyPreferences() },
      )
  }

  /** Thread-safe caching of current session data */
  private val cachedSessionData = AtomicReference<Preferences>()
  /** Session data read from the datastore, empty when reading fails */
  private val firebaseSessionDataFlow: Flow<Preferences> =
    context.dataStore.data
      .catch { emit(emptyPreferences()) }
      .map { preferences -> preferences.toPreferences() }

  /** Keep the cache updated with the stored session data */
  init {
    // Collects for the life of this scope. The cache is null until the first emission arrives,
    // then always holds the latest stored value.
    CoroutineScope(backgroundDispatcher).launch {
      firebaseSessionDataFlow.collect { cachedSessionData.set(it) }
    }
  }
}
