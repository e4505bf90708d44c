/*
 * Returns the same fragment given at construction on every call.
 */
package com.soldetra.feature.radio.impl.ui

import androidx.fragment.app.Fragment

class FragmentProducer(
    private val fragment: Fragment,
) : () -> Fragment {

    override fun invoke(): Fragment {
        return fragment
    }
}
