/*
 * Hosts four progress bars from an inflated layout and drives them with a repeating animator. The
 * animator counts from 0 to 100 once per second, forever, and feeds every frame to a
 * ShakeUpdateListener tied to this view. It is cancelled when the view leaves the window.
 */
package com.soldetra.feature.radio.impl.ui.view

import shake.ShakeUpdateListener
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.ProgressBar

class RadioShakeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val firstBar: ProgressBar
    val secondBar: ProgressBar
    val thirdBar: ProgressBar
    val fourthBar: ProgressBar
    val animator: ValueAnimator

    init {
        val view = LayoutInflater.from(context).inflate(2131624081, this, true)
        firstBar = view.findViewById<ProgressBar>(2131428273)!!
        secondBar = view.findViewById<ProgressBar>(2131428274)!!
        thirdBar = view.findViewById<ProgressBar>(2131428275)!!
        fourthBar = view.findViewById<ProgressBar>(2131428276)!!
        animator = ValueAnimator.ofInt(0, 100).apply {
            duration = 1000
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener(ShakeUpdateListener(this@RadioShakeView, 0))
        }
    }

    public override fun onDetachedFromWindow() {
        // The animator is infinite, so it is cancelled before super to stop it updating a view
        // that is no longer on screen.
        animator.cancel()
        super.onDetachedFromWindow()
    }

    companion object {
        const val zero = 0
    }
}
