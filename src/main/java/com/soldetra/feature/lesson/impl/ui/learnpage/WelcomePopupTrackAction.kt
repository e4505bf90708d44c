package com.soldetra.feature.lesson.impl.ui.learnpage

import com.soldetra.core.analytics.ext.trackWelcomePopup

/** Reports the welcome popup to analytics. */
internal class WelcomePopupTrackAction(private val fragment: LearnPageFragment) : () -> Unit {
	override fun invoke() {
		// Reads analytics from the fragment when invoked, not at construction.
		fragment.analytics.trackWelcomePopup()
	}
}
