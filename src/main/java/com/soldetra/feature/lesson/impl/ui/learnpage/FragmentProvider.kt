package com.soldetra.feature.lesson.impl.ui.learnpage

import androidx.fragment.app.Fragment

/** Supplies the fragment itself as the default view model owner. */
class FragmentProvider(private val fragment: Fragment) : () -> Fragment {
	/**
	 * Always returns the same fragment instance it was built with.
	 */
	override fun invoke(): Fragment = fragment
}
