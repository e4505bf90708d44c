/*
 * Hands an already resolved locale to LocalizationManager for persistence.
 */
package com.soldetra.core.common.locale

internal suspend fun persistResolvedLocale(resolved: AppLocale) {
      LocalizationManager.persistLocale(resolved)
    }
