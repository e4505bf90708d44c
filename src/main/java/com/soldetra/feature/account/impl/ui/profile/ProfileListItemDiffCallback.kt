/*
 * Lets list diffing treat interests with the same code as one row, which is redrawn only when the
 * old and new items differ under equals.
 */
package com.soldetra.feature.account.impl.ui.profile

import androidx.recyclerview.widget.DiffUtil
import profile.guide.model.ProfileConfigGuideInterestEntity as ProfileListItem

object ProfileListItemDiffCallback : DiffUtil.ItemCallback<ProfileListItem>() {

    override fun areItemsTheSame(oldItem: ProfileListItem, newItem: ProfileListItem): Boolean =
        oldItem.code == newItem.code

    override fun areContentsTheSame(oldItem: ProfileListItem, newItem: ProfileListItem): Boolean =
        oldItem == newItem
}
