/*
 * Builds the exercise-round query for one lesson and sends it through the presenter's API service,
 * returning the raw response.
 */
package com.soldetra.feature.bravenia.exercises.presenter

import com.soldetra.core.network.BaseResponse
import com.soldetra.feature.bravenia.exercises.bean.ExercisesBean

internal class ExercisesDataRequest(private val presenter: ExercisesPresenter, private val lessonId: Int?, private val bizCode: String?) {
    suspend operator fun invoke(): BaseResponse<ExercisesBean> {
        // A null bizCode is sent as an empty course type code, while a null lessonId stays null in
        // the map.
        val params = mapOf<String, Any?>(
            "lessonId" to lessonId,
            "roundType" to "EXERCISES",
            "courseTypeCode" to (bizCode ?: "")
        )
        return presenter.apiService.getExercises(params)
    }
}
