/*
 * Posts the exercises round result for a lesson, sending the statistics' accuracy and a speaking
 * time fixed at 0.
 */
package com.soldetra.feature.bravenia.exercises.presenter

import com.soldetra.core.network.BaseResponse
import com.soldetra.feature.bravenia.exercises.controller.ExerciseStatistics
import com.soldetra.feature.bravenia.learn.bean.LearnRoundBean

internal class SubmitRoundResultTask(private val presenter: ExercisesPresenter, private val lessonId: Int?, private val statistics: ExerciseStatistics) {
    suspend fun run(): Result<BaseResponse<LearnRoundBean>> {
        // runCatching turns any thrown error, cancellation included, into a failed Result instead
        // of throwing it to the caller.
        return runCatching {
            presenter.apiService.submitRoundResult(
                mapOf<String, Any?>(
                    "roundType" to "EXERCISES",
                    "lessonId" to lessonId,
                    "speakingTime" to 0,
                    "accuracyRate" to statistics.accuracy
                )
            )
        }
    }
}
