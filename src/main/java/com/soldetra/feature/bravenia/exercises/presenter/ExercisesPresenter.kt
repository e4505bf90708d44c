/*
 * Coordinates loading and submitting an exercise round for ExercisesActivity. loadExercises resets
 * the per-round counters and launches GetExercisesDataTask. submitResultsToServer combines the
 * controller's results with these counters into an ExerciseStatistics and launches
 * SubmitResultsTask. Both tasks run in the activity's lifecycleScope and receive this presenter,
 * so they can read and change its public counters and sets.
 */
package com.soldetra.feature.bravenia.exercises.presenter

import androidx.lifecycle.lifecycleScope
import app.dialog.ProgressDialogHelper
import app.mvp.BasePresenter
import api.ExerciseApiService
import com.google.gson.Gson
import com.soldetra.feature.bravenia.business.services.bean.LearnDetailBean
import com.soldetra.feature.bravenia.exercises.controller.ExerciseResult
import com.soldetra.feature.bravenia.exercises.controller.ExerciseStatistics
import com.soldetra.feature.bravenia.exercises.ui.view.ExerciseView
import com.soldetra.feature.bravenia.exercises.ui.view.ExercisesActivity
import kotlinx.coroutines.launch

class ExercisesPresenter(val activity: ExercisesActivity)
    : BasePresenter<ExerciseView>() {
    companion object{
        val gson = Gson()
    }
    /**
     * Both counters are reset to zero by loadExercises and read by submitResultsToServer.
     */
    var answeredCount = 0
    var wrongCount = 0
    // 练习结果列表
    val results = mutableListOf<ExerciseResult>()
    // 已答对的题目 ID 集合
    val correctIds = mutableSetOf<String>()
    // 已答错的题目与选项（题目 ID#选项）集合
    val wrongAnswerKeys = mutableSetOf<String>()

    /**
     * Built on first access; BraveNiaDebugServiceFactory, given this presenter, serves as the lazy
     * initializer.
     */
    val apiService: ExerciseApiService by lazy(BraveNiaDebugServiceFactory(this@ExercisesPresenter))

    /**
     * Returns null for a null lessonId, for any exception thrown by the call, and for a response
     * that is not successful.
     */
    suspend fun fetchLearnDetail(lessonId: Int?): LearnDetailBean? {
        if (lessonId == null) return null
        val params = mapOf("lessonId" to lessonId)
        val response = runCatching {
            apiService.getLearnDetail(params)
        }.getOrNull()
        return if (response?.isSuccessful == true) response.data else null
    }


    fun loadExercises(learnId: Int?, name: String?) {
        // The progress dialog appears only while a view is attached, and that view must be an
        // ExercisesActivity.
        view?.let { ProgressDialogHelper.showProgress((it as ExercisesActivity).supportFragmentManager) }
        answeredCount = 0
        wrongCount = 0
        correctIds.clear()
        wrongAnswerKeys.clear()
        this.activity.lifecycleScope.launch {
            GetExercisesDataTask(this@ExercisesPresenter, learnId, name).run()
        }

    }

    fun submitResultsToServer(courseId: Int?, results: List<ExerciseResult>) {
        this.results.clear()
        this.results.addAll(results)
        val total = results.size
        val correctAnswered = correctIds.size
        val correct = wrongCount
        val total2 = answeredCount
        // The percentage uses distinct correct IDs over answeredCount. 3 of 4 gives 75.0, and a zero
        // total gives 0.0.
        val accuracy = if (total2 > 0) correctAnswered * 100.0 / total2 else 0.0
        // The arguments in order are: results count, answeredCount, distinct correct IDs,
        // wrongCount, accuracy.
        val resultData = ExerciseStatistics(total, total2, correctAnswered, correct, accuracy)
        this.activity.lifecycleScope.launch {
            SubmitResultsTask(courseId, this@ExercisesPresenter, results, resultData).run()
        }
    }

}
