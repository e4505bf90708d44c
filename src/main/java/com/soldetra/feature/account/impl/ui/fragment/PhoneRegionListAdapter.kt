/*
 * Shows phone regions in a RecyclerView, with each row giving a display name and dial code. The
 * row whose country code equals the code passed at construction is highlighted, and the divider is
 * hidden under the last row. List updates go through submitList and PhoneRegionDiffCallback, and a
 * row click passes that row's config to onItemClick.
 */
package com.soldetra.feature.account.impl.ui.fragment

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.soldetra.feature.account.impl.R
import com.soldetra.feature.account.impl.data.net.PhoneConfigs

class PhoneRegionListAdapter (
    private val currentCountryCode: String,
) : ListAdapter<PhoneRegionItem, PhoneRegionListAdapter.VH>(
    PhoneRegionDiffCallback()
) {
    /**
     * While this is null, clicks do nothing; the fragment assigns it before it submits any list.
     */
    var onItemClick: ((PhoneConfigs) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_phone_region, parent, false)
        return VH(view)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = getItem(position)
        holder.nameText.text = item.displayName
        val dialCode = item.config.dialCode
        holder.dialCodeText.text = dialCode
        // An empty currentCountryCode highlights a row only if that config's countryCode is also
        // empty.
        val isSelected = item.config.countryCode == currentCountryCode
        val highlightColor = if (isSelected) {
            ContextCompat.getColor(holder.itemView.context, R.color.white_30)
        } else {
            Color.TRANSPARENT
        }
        holder.rowBackground.setBackgroundColor(highlightColor)
        // With itemCount 5, positions 0 to 3 show the divider and position 4 hides it.
        holder.divider.isVisible = position != itemCount - 1
        // The listener is replaced on every bind, so it reports the config currently shown in this
        // holder.
        holder.itemView.setOnClickListener {
            onItemClick?.invoke(item.config)
        }
    }

    class VH(view: View) : RecyclerView.ViewHolder(view) {
        val rowBackground: View = ViewCompat.requireViewById(view, R.id.rowBackground)
        val nameText: TextView = ViewCompat.requireViewById(view, R.id.nameText)
        val dialCodeText: TextView = ViewCompat.requireViewById(view, R.id.dialCodeText)
        val divider: View = ViewCompat.requireViewById(view, R.id.divider)
    }
}
