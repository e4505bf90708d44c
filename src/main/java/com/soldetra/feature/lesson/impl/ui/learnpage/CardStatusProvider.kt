/*
 * Looks up the item at an adapter position in the fragment's current list and returns its card's
 * learn status, or null when the position is out of range.
 */
package com.soldetra.feature.lesson.impl.ui.learnpage

import com.soldetra.feature.lesson.impl.domain.learnpage.entity.LearnStatus

/** Provides current learn status for adapter callbacks. */
internal class CardStatusProvider(
    private val fragment: LearnPageFragment
) : (Int) -> LearnStatus? {
  override fun invoke(position: Int): LearnStatus? {
    val item = fragment.cardAdapter.currentList.getOrNull(position) as LearnCardUiItem?
    return item?.card?.learnStatus
  }
}
