package com.soldetra.feature.account.impl.ui.profile

internal object CountryData {
    private val excludedCodes = setOf("HK", "MO", "TW")

    /**
     * Loaded on first access, then cached for the object's lifetime.
     */
    val countries: List<CountryItem> by lazy {
        loadCountries()
    }
    private val availableFlagCodes: Set<String> by lazy {
        loadAvailableFlagCodes()
    }
}
