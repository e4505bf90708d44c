/*
 * Wraps presenter.fetchLearnDetail for one lesson and returns its result unchanged, which may be
 * null.
 */
package com.soldetra.feature.bravenia.exercises.presenter

import com.soldetra.feature.bravenia.business.services.bean.LearnDetailBean

internal class LearnDetailTask(private val presenter: ExercisesPresenter, private val lessonId: Int?) {
    suspend fun run(): LearnDetailBean? = presenter.fetchLearnDetail(lessonId)
}
