/*
 * Tells DiffUtil that two country rows are the same entry when their country codes match, and
 * unchanged only when the whole display items are equal, so a changed field rebinds the row in
 * place.
 */
package com.soldetra.feature.account.impl.ui.profile

import androidx.recyclerview.widget.DiffUtil

class ProfileItemDiffCallback : DiffUtil.ItemCallback<CountryDisplayItem>() {

    override fun areItemsTheSame(oldItem: CountryDisplayItem, newItem: CountryDisplayItem): Boolean {
        return oldItem.country.code == newItem.country.code
    }

    override fun areContentsTheSame(oldItem: CountryDisplayItem, newItem: CountryDisplayItem): Boolean {
        return oldItem == newItem
    }
}
