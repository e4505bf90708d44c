/*
 * Reads the saved locale display name once from the locale store.
 */
package com.soldetra.core.common.locale

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Only the first emission is used; a missing key, a failed read or a value of spaces all give
 * null.
 */
internal suspend fun storedLocaleDisplayName() =
    LocalizationManager.application.localeDataStore.data
        .catch { cause -> storedDisplayNameCatch(cause) }
        .map { preferences -> preferences[appLocaleDisplayNameKey] }
        .first()
        ?.takeIf { it.isNotBlank() }
