package com.soldetra.feature.lesson.impl.ui.learnpage

import feature.learnpage.model.LearnCard

/** Delegates card area interactions back to [LearnPageFragment]. */
internal class CardAreaClickHandler(private val fragment: LearnPageFragment) : (LearnCard) -> Unit {
	/**
	 * Forwards the tapped card; all card-area handling lives in the fragment.
	 */
	override fun invoke(card: LearnCard) {
		fragment.onCardAreaClick(card)
	}
}
