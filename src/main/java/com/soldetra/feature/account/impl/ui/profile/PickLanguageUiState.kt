/*
 * Screen state for language picking: full list, search-filtered subset, raw query, optional
 * empty-result text and current locale.
 */
package com.soldetra.feature.account.impl.ui.profile

import com.soldetra.core.common.locale.AppLocale

data class PickLanguageUiState(
    val languages: List<LanguageItem>,
    val filteredLanguages: List<LanguageItem>,
    val searchQuery: String,
    val emptyMessage: String?,
    val selectedLocale: AppLocale,
)
