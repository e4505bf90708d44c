/*
 * Diffs region rows for ListAdapter: two rows are the same item when their country codes match,
 * and a row is rebound when the data-class equality of its config and display name fails.
 */
package com.soldetra.feature.account.impl.ui.fragment

import androidx.recyclerview.widget.DiffUtil

class PhoneRegionDiffCallback : DiffUtil.ItemCallback<PhoneRegionItem>() {
    override fun areItemsTheSame(oldItem: PhoneRegionItem, newItem: PhoneRegionItem): Boolean {
        return oldItem.config.countryCode == newItem.config.countryCode
    }

    override fun areContentsTheSame(oldItem: PhoneRegionItem, newItem: PhoneRegionItem): Boolean {
        return oldItem == newItem
    }
}
