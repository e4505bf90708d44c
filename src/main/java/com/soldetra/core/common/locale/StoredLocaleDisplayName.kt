package com.soldetra.core.common.locale

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Reads only the first snapshot; a missing or blank stored name yields null.
 */
internal suspend fun storedLocaleDisplayName() =
    LocaleStorage.getLocaleDataStore(LocalizationManager.application).data
        .catch { cause -> storedDisplayNameCatch(cause) }
        .map { preferences -> preferences[localeDisplayNameKey] }
        .first()
        ?.takeIf { it.isNotBlank() }
