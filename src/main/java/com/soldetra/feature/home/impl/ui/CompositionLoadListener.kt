/*
 * Stores a loaded Lottie composition in the fragment's cache under the given name, replacing any
 * earlier entry; a null result throws at the !! instead.
 */
package com.soldetra.feature.home.impl.ui

import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieListener

class CompositionLoadListener(
    private val fragment: HomeFragment,
    private val name: String
) : LottieListener<LottieComposition> {

    override fun onResult(composition: LottieComposition?) {
        fragment.compositionCache[name] = composition!!
    }
}
