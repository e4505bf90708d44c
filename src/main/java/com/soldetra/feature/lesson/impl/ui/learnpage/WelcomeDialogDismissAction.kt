package com.soldetra.feature.lesson.impl.ui.learnpage

/** Clears the welcome dialog reference held by the fragment. */
internal class WelcomeDialogDismissAction(private val fragment: LearnPageFragment) : () -> Unit {
	override fun invoke() {
		// Only clears the field; this does not dismiss the dialog itself.
		fragment.welcomeDialog = null
	}
}
