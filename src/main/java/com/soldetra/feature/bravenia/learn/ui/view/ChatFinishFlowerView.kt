/*
 * Shows a flower image that starts a scale animation as soon as the view is built, so callers need
 * no further setup.
 */
package com.soldetra.feature.bravenia.learn.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import app.animation.playScaleAnimation

import com.cyvonex.aistudy.learn.databinding.LearnChatFinishFlowerViewBinding

/**
 * 聊天结束时，显示的花朵 View
 * @see LearnChatFinishFlowerViewBinding
 */
class ChatFinishFlowerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        val binding: LearnChatFinishFlowerViewBinding =
            LearnChatFinishFlowerViewBinding.inflate(LayoutInflater.from(context), this, true)
        // Requested from the constructor, so each new instance triggers the animation once at
        // creation.
        binding.flowerImage.playScaleAnimation(1000, 0f, 1.4f, 1f, 1f, 1f, 1f)
    }
}
