/*
 * Renders the onboarding interest cards from a DiffUtil-backed list and highlights the card whose
 * code matches selectedTab. Each bind recomputes the check mark, background, text colours and
 * click target from the item alone. A change to selectedTab therefore appears only on rows bound
 * after it. A click passes the row's item to the callback given at construction.
 */
package com.soldetra.feature.account.impl.ui.profile

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import blur.ImageLoader
import com.soldetra.feature.account.impl.R
import com.soldetra.feature.account.impl.databinding.ItemProfileConfigGuideInterestBinding
import profile.guide.model.ProfileConfigGuideInterestEntity

internal class ProfileConfigGuideInterestAdapter(
    private val onItemClick: (ProfileConfigGuideInterestEntity) -> Unit,
) : ListAdapter<ProfileConfigGuideInterestEntity, ProfileConfigGuideInterestAdapter.ViewHolder>(
    ProfileListItemDiffCallback,
) {

    /**
     * Compared with each item's code ignoring case, so "home" matches "HOME". The empty default
     * matches only an item whose code is itself empty.
     */
    var selectedTab: String = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val b = ItemProfileConfigGuideInterestBinding.inflate(
            LayoutInflater.from(parent.context), parent, false,
        )
        return ViewHolder(b, onItemClick)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        Log.e("ProfileConfigGuideInterestAdapter", "selectedTab = $selectedTab,itemCode = ${item.code}")
        val current = selectedTab
        val isActive = item.code.equals(current, ignoreCase = true)
        val b = holder.binding

        // INVISIBLE rather than GONE keeps the check mark's space in the layout, so the row does
        // not reflow when the selection moves.
        b.ivSelected.visibility = if (isActive) View.VISIBLE else View.INVISIBLE
        b.root.setBackgroundResource(
            if (isActive) R.drawable.mn_bg_corner_r16_onboarding_selected else R.drawable.mn_bg_corner_r16_onboarding_normal
        )
        b.tvTitle.text = item.title
        b.tvSubText.text = item.desc
        // toInt() is needed because hex literals above Int.MAX_VALUE are Long in Kotlin.
        b.tvTitle.setTextColor(if (isActive) 0xFFFFFFFF.toInt() else 0xFF2F3338.toInt())
        b.tvSubText.setTextColor(if (isActive) 0xE6FFFFFF.toInt() else 0xFF747D87.toInt())
        ImageLoader.load(b.ivIconBadge, item.icon)
        // Reset on every bind so that a recycled holder reports the item it shows now, not the one
        // it showed before.
        b.root.setOnClickListener { holder.onItemClick(item) }
    }

    /**
     * Carries the callback so the listener set in onBindViewHolder can reach it through the
     * holder.
     */
    class ViewHolder(
        val binding: ItemProfileConfigGuideInterestBinding,
        val onItemClick: (ProfileConfigGuideInterestEntity) -> Unit,
    ) : RecyclerView.ViewHolder(binding.root)

    companion object {
        /** Payload of the refresh that only moves the selection highlight. */
        const val PAYLOAD_SELECTED_CHANGED = "selected_changed"
    }
}
