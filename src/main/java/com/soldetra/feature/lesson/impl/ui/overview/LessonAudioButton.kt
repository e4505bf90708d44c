/*
 * An image view that shows the audio intro icon, is clickable and holds an optional frame
 * animation plus a runnable that stops it. stopAnimation cancels any posted stop, stops and drops
 * the animation, and restores the icon; it also runs on detach so neither outlives the view.
 */
package com.soldetra.feature.lesson.impl.ui.overview

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.soldetra.feature.lesson.impl.R

internal class LessonAudioButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatImageView(context, attrs, defStyleAttr) {
    internal var animation: AnimationDrawable? = null
    internal val stopCallback = Runnable { stopAnimation() }

    init {
        setImageResource(R.drawable.ic_audio_intro)
        setClickable(true)
    }

    companion object {
        const val STATE_DEFAULT = 0
    }

    /**
     * 停止动画并重置
     */
    fun stopAnimation() {
        // Removing the posted runnable first keeps a delayed stop from firing later, after a new
        // animation may have started.
        removeCallbacks(stopCallback)
        animation?.stop()
        animation = null
        setImageResource(R.drawable.ic_audio_intro)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation()
    }
}
