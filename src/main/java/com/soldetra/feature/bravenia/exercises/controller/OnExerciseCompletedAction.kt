package com.soldetra.feature.bravenia.exercises.controller

import android.os.Handler
import android.os.Looper
import session.SessionCache

/**
 * 练习完成后在主线程延迟 1 秒执行的回调
 */
internal class OnExerciseCompletedAction(
    private val controller: ExerciseFragmentController,
) : () -> Unit {
    /**
     * Reads currentIndex when the post runs; past the last question the round is finished
     * instead (showExercise would return unchanged).
     */
    override fun invoke() {
        Handler(Looper.getMainLooper()).postDelayed(
            {
                val next = controller.currentIndex + 1
                if (next >= SessionCache.totalCount()) controller.finishExercises() else controller.showExercise(next)
            },
            1000,
        )
    }
}
