package com.soldetra.feature.account.impl.ui.profile

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The countries the pick-country screen offers (CountryData's list, built on first use).
 */
internal object CountryRepository {
    private val mutableCountries by lazy { MutableStateFlow(CountryData.countries) }

    val countries: StateFlow<List<CountryItem>>
        get() = mutableCountries.asStateFlow()
}
