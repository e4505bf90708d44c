/*
 * Shows a selectable list of countries in a RecyclerView, diffing CountryDisplayItem lists with
 * ProfileItemDiffCallback. onCreateViewHolder inflates a row and gives each CountryViewHolder the
 * selection callback, and onBindViewHolder passes the item at that position to bind. A row click
 * reports the country code last bound to that holder, not the adapter position.
 */
package com.soldetra.feature.account.impl.ui.profile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.soldetra.feature.account.impl.R
import com.soldetra.feature.account.impl.databinding.ItemCountryOptionBinding
import util.ApplicationHelper

/**
 * 国家选择列表的适配器。
 *
 * - 列表项是同质的名称/代码行
 */
internal class CountryAdapter(private val onItemSelected: (String) -> Unit) :
    ListAdapter<CountryDisplayItem, RecyclerView.ViewHolder>(ProfileItemDiffCallback()) {

    class CountryViewHolder(
        private val binding: ItemCountryOptionBinding,
        internal val onItemSelected: (String) -> Unit,
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Code of the country last bound. It is null until the first bind, so a click before then
         * does nothing. It also lets bind skip redrawing the name and flag when a recycled holder
         * gets the same country again.
         */
        private var boundCode: String? = null

        init {
            // The lambda reads boundCode when the click happens, so this one listener, set at
            // creation, stays correct after the holder is recycled.
            binding.root.setOnClickListener { boundCode?.let(onItemSelected) }
        }

        fun bind(item: CountryDisplayItem) {
            val country = item.country
            binding.run {
                val ctx = root.context
                // 仅在绑定的国家变化时刷新名称和国旗
                if (boundCode != country.code) {
                    boundCode = country.code
                    tvCountryName.text = country.name
                    ivCountryIcon.setImageDrawable(ApplicationHelper.getDrawable(ctx, country.flagCode))
                }

                // The background and icon are set on every bind, outside the code check, because
                // selection can change while the country stays the same.
                ivCountrySelected.apply {
                    if (item.isSelected) {
                        root.setBackgroundColor(ContextCompat.getColor(ctx, R.color.fragment_background))

                        setImageResource(R.drawable.ic_check_circle)
                    } else {
                        root.setBackgroundColor(ContextCompat.getColor(ctx, android.R.color.white))

                        setImageResource(R.drawable.ic_favorite_round)
                    }
                    visibility = View.VISIBLE // 选择图标始终可见
                }
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemCountryOptionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CountryViewHolder(binding, onItemSelected)
    }

    /**
     * The cast holds because onCreateViewHolder only creates CountryViewHolder instances.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as CountryViewHolder).bind(getItem(position))
    }
}
