/*
 * Ties a SpeechAnimController to a lifecycle. On start it clears the skip and pending-end flags
 * and reattaches its Lottie view. On stop it sets skipNext and cancels any animation running on
 * that view.
 */
package com.soldetra.feature.bravenia.business.utils

import app.lottie.SpeechAnimController

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class DinoUtilsLifecycleObserver(
    val dinoUtils: SpeechAnimController
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        with(dinoUtils) {
            // 1 = ON_START, 4 = ON_STOP
            when (event.ordinal) {
                1 -> {
                    skipNext = false
                    pendingEnd = false
                    lottieView?.let { attachView(it) }
                }
                4 -> {
                    skipNext = true
                    lottieView?.apply {
                        if (isAnimating) cancelAnimation()
                    }
                }
            }
        }
    }
}
