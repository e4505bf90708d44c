/*
 * An app language with its tag, names and optional flag code, null for System.
 */
package com.soldetra.feature.account.impl.ui.profile

import com.soldetra.core.common.locale.AppLocale

data class LanguageItem(
    val locale: AppLocale,
    val languageTag: String,
    val displayName: String,
    val flagCode: String?,
    val englishName: String,
    val nativeName: String,
)
