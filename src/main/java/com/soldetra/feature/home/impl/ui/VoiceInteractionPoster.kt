/*
 * Posts startListening(index) onto the root view's queue, and drops the request when the fragment
 * has no binding.
 */
package com.soldetra.feature.home.impl.ui

internal class VoiceInteractionPoster(private val fragment: HomeFragment) : (Int) -> Unit {
    override fun invoke(index: Int) {
        val currentBinding = fragment.bindingOrNull ?: return
        currentBinding.root.post { fragment.startListening(index) }
    }
}
