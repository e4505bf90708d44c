/*
 * Holds the country list, its search-filtered subset, current selection and search text.
 */
package com.soldetra.feature.account.impl.ui.profile

data class CountrySelectionUiState(
    val countries: List<CountryItem> = emptyList(),
    val filteredCountries: List<CountryItem> = emptyList(),
    val selectedCountry: CountryItem? = null,
    val searchQuery: String = "",
)
