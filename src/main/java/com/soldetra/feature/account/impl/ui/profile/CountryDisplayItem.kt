/*
 * Pairs a country with whether it is currently selected.
 */
package com.soldetra.feature.account.impl.ui.profile

data class CountryDisplayItem(
    val country: CountryItem,
    val isSelected: Boolean,
)
