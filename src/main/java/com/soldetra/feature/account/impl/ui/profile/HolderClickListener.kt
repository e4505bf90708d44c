/*
 * Routes a click on a list row to its holder according to the type fixed at construction. Type 0
 * looks up the country code from the adapter's current list, and any other type uses the language
 * holder's bound item. SensorsDataAutoTrackHelper receives the view afterwards in both cases.
 */
package com.soldetra.feature.account.impl.ui.profile

import android.view.View
import androidx.recyclerview.widget.RecyclerView

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class HolderClickListener(
    private val holder: RecyclerView.ViewHolder,
    private val type: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        // 0：国家条目点击；其他：语言条目点击
        when (type) {
            // bindingAdapterPosition is NO_POSITION while the row is being removed or is not yet
            // laid out, so such clicks are dropped rather than indexing currentList.
            0 -> {
                holder as CountryAdapter.CountryViewHolder
                (holder.bindingAdapter as? CountryAdapter)?.let { adapter ->
                    holder.bindingAdapterPosition
                        .takeIf { it != RecyclerView.NO_POSITION }
                        ?.let { adapter.currentList[it] as CountryDisplayItem }
                        ?.country
                        ?.let { country: CountryItem ->
                            holder.onItemSelected(country.code)
                        }
                }

            }

            else -> {
                holder as PickLanguageAdapter.LanguageViewHolder
                holder.boundItem?.let { holder.onItemSelected(it) }
            }
        }
        // Runs after either branch, even when no item was found and no selection was made.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
