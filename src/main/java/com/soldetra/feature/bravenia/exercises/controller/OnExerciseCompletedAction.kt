package com.soldetra.feature.bravenia.exercises.controller

import android.os.Handler
import android.os.Looper

/**
 * 练习完成后在主线程延迟 1 秒执行的回调
 */
internal class OnExerciseCompletedAction(
    private val controller: ExerciseFragmentController,
) : () -> Unit {
    /**
     * Reads currentIndex when the post runs; past the last question showExercise returns
     * unchanged.
     */
    override fun invoke() {
        Handler(Looper.getMainLooper()).postDelayed(
            { controller.showExercise(controller.currentIndex + 1) },
            1000,
        )
    }
}
