/*
 * Maps each LearnPageStateBase emission to the fragment. Loading turns the indicator on. Success
 * turns it off and routes to the locked-preview path with the result args as a parcelable. Error
 * turns it off and shows a short Snackbar.
 */
package com.soldetra.feature.lesson.impl.ui.learnpage

import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.snackbar.Snackbar
import com.soldetra.feature.lesson.impl.databinding.LearnPageFragmentBinding

internal class LearnPageFragmentObserveState2(
    private val fragment: LearnPageFragment,
) : (LearnPageStateBase) -> Unit {

    override fun invoke(
        state: LearnPageStateBase,
    ) {
        when (val b = state) {
            is Loading -> {
                fragment.setLoading(true)
            }

            is LoadSuccess -> {
                fragment.setLoading(false)

                val a = b.args

                ARouter.getInstance()
                    .build("/smart/locked_preview")
                    .withParcelable("args", a)
                    .navigation(fragment.requireContext())
            }

            is LoadError -> {
                fragment.setLoading(false)

                // The binding may already be gone; then the error message is silently skipped.
                val v = (fragment._binding as LearnPageFragmentBinding?)?.root

                if (v != null) {
                    val s = fragment.getString(2132017600)

                    Snackbar.make(v, s, Snackbar.LENGTH_SHORT)
                        .show()
                }
            }
        }
    }
}
