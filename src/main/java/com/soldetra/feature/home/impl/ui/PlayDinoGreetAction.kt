/*
 * A no-argument callback that only starts the fragment's idle animation.
 */
package com.soldetra.feature.home.impl.ui

internal class PlayDinoGreetAction(private val fragment: HomeFragment) : () -> Unit {
    override fun invoke() {
        fragment.playIdleAnimation()
    }
}
