/*
 * Builds a finish-screen view entirely in its constructor. It starts a Lottie animation, shows one
 * of three flower images picked at random and plays a scale animation on that image. Each new
 * instance may show a different image.
 */
package com.soldetra.feature.bravenia.learn.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import app.animation.playScaleAnimation

import com.cyvonex.aistudy.learn.R
import com.cyvonex.aistudy.learn.databinding.LearnCommonFinishFlowerViewBinding

import kotlin.random.Random

import app.lottie.LottieCache

/**
 * 通用结束时，显示的花朵 View
 *
 * @see LearnCommonFinishFlowerViewBinding
 */
class CommonFinishFlowerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        // These are the candidate drawables. Random.nextInt(images.size) below yields 0, 1 or 2,
        // so each entry is equally likely.
        val images = arrayOf(
            R.drawable.learn_nursery_flower,
            R.drawable.learn_nursery_flower_decoration,
            R.drawable.learn_nursery_heart,
        ).toIntArray()

        val binding: LearnCommonFinishFlowerViewBinding =
            LearnCommonFinishFlowerViewBinding.inflate(LayoutInflater.from(context), this, true)

        // Plays the named animation asset on the Lottie view through LottieCache.
        LottieCache.play(binding.lottieView, "learn_common_finish.json")
        // 随机选取一张花朵图片
        binding.flowerImage.setImageResource(images[Random.nextInt(images.size)])
        binding.flowerImage.playScaleAnimation(1000, 0f, 1.4f, 1f, 1f, 1f, 1f)
    }
}
