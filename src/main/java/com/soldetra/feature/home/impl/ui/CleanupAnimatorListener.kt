/*
 * Tears down the dialog's animated views when an animation ends: it clears confirmListener and
 * detaches both views from their parents.
 */
package com.soldetra.feature.home.impl.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.soldetra.core.designsystem.DialogBuilder

class CleanupAnimatorListener(
    private val builder: DialogBuilder,
    private val image: ImageView?,
    private val view: View?
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        builder.confirmListener = null
        (image?.parent as? ViewGroup)?.removeView(image)
        (view?.parent as? ViewGroup)?.removeView(view)
        // Null views, or views without a ViewGroup parent, are skipped by the safe casts above;
        // scale goes back to 1.0 here.
        view?.scaleX = 1.0f
        view?.scaleY = 1.0f
    }
}
