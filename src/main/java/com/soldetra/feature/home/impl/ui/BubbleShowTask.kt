package com.soldetra.feature.home.impl.ui

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.soldetra.core.designsystem.DialogBuilder
import com.soldetra.feature.home.impl.R

/**
 * Shows the "hold to talk" bubble over the main screen's overlay container, above the mic: a
 * pointer icon ([DialogBuilder.confirmText]) and a label ([DialogBuilder.negativeText]) fade in,
 * then float and pulse (BounceAnimatorListener) until fadeOutBubbleViews takes them away.
 */
class BubbleShowTask(
    private val fragment: HomeFragment,
    private val anim: DialogBuilder,
    private val parentView: ViewGroup,
) : Runnable {
    override fun run() {
        val binding = fragment.bindingOrNull ?: return
        // Restoring is only wanted while the bubble may show and the tab is visible.
        if (!anim.cancelable || fragment.isHidden) return
        val context = parentView.context
        val icon = (anim.confirmText as ImageView?) ?: ImageView(context).apply {
            setImageResource(R.drawable.ic_home_bubble_pointer)
        }.also { anim.confirmText = it }
        val label = (anim.negativeText as View?) ?: TextView(context).apply {
            setText(R.string.home_mic_bubble_hint)
            setBackgroundResource(R.drawable.bg_home_mic_bubble)
            setTextColor(0xFF1B2440.toInt())
            val pad = resources.getDimensionPixelSize(R.dimen.dp_12)
            setPadding(pad, pad / 2, pad, pad / 2)
        }.also { anim.negativeText = it }

        // Positions relative to the overlay: centred over the mic, the label just above it and
        // the icon above the label.
        val micLocation = IntArray(2).also { binding.micContainer.getLocationInWindow(it) }
        val parentLocation = IntArray(2).also { parentView.getLocationInWindow(it) }
        val micCenterX = micLocation[0] - parentLocation[0] + binding.micContainer.width / 2
        val micTop = micLocation[1] - parentLocation[1]
        val gap = fragment.resources.getDimensionPixelSize(R.dimen.dp_12)
        if (label.parent == null) {
            parentView.addView(label, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        if (icon.parent == null) {
            parentView.addView(icon, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        label.post {
            label.x = (micCenterX - label.width / 2).toFloat()
            label.y = (micTop - gap - label.height).toFloat()
            icon.x = (micCenterX - icon.width / 2).toFloat()
            icon.y = label.y - gap - icon.height
        }
        icon.alpha = 0f
        label.alpha = 0f
        val set = AnimatorSet()
        set.playTogether(
            ObjectAnimator.ofFloat(icon, View.ALPHA, 0f, 1f),
            ObjectAnimator.ofFloat(label, View.ALPHA, 0f, 1f),
        )
        set.duration = 300L
        set.addListener(BounceAnimatorListener(anim, gap.toFloat()))
        set.start()
        anim.confirmListener = set
    }
}
