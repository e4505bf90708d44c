package com.soldetra.feature.bravenia.exercises.presenter

import androidx.lifecycle.lifecycleScope
import app.dialog.ProgressDialogHelper
import app.mvp.BasePresenter
import app.service.ReviewClassDebugService
import com.google.gson.e
import com.soldetra.feature.bravenia.business.services.bean.LearnDetailBean
import com.soldetra.feature.bravenia.exercises.controller.ExerciseResult
import com.soldetra.feature.bravenia.exercises.controller.ExerciseStatistics
import com.soldetra.feature.bravenia.exercises.ui.view.ExerciseView
import com.soldetra.feature.bravenia.exercises.ui.view.ExercisesActivity
import kotlinx.coroutines.launch

class ExercisesPresenter(private val activity: ExercisesActivity)
    : BasePresenter<ExerciseView>() {
    companion object{
        private val gson = e()
    }
    private var totalCount = 0
    private var correctCount = 0
    // 练习结果列表
    private val results = mutableListOf<ExerciseResult>()
    // 已答对的题目 ID 集合
    private val correctIds = mutableSetOf<String>()
    // 已出现的题目 ID 集合
    private val answeredIds = mutableSetOf<String>()

    /**
     * Created on first use.
     */
    private val braveNiaDebugService: ReviewClassDebugService by lazy {
        ReviewClassDebugService(this@ExercisesPresenter)
    }

    private suspend fun fetchLearnDetail(lessonId: Int?): LearnDetailBean? {
        if (lessonId == null) return null
        val params = mapOf("lessonId" to lessonId)
        val response = runCatching {
            braveNiaDebugService.getLearnDetail(params)
        }.getOrNull()
        // Null for a missing lessonId, a thrown call or an unsuccessful response.
        return if (response?.isSuccessful == true) response.data else null
    }


    fun getExercisesData(learnId: Int?, name: String?) {
        // The dialog is shown only while a view is attached, and that view must be an
        // ExercisesActivity.
        view?.let { ProgressDialogHelper.show((it as ExercisesActivity).supportFragmentManager) }
        // Counters and ID sets reset before each fetch. Results are not cleared here.
        totalCount = 0
        correctCount = 0
        correctIds.clear()
        answeredIds.clear()
        this.activity.lifecycleScope.launch {
            val response = fetchLearnDetail(learnId)
            // Needs at least one of: 1+ buryingPointVo, 3+ professionalVocabularyVo, or 3+
            // dailyLifeVo. For example, two vocabulary items alone show the error page.
            response?.takeIf { bean ->
                listOfNotNull(
                    bean.buryingPointVo?.takeIf { it.size >= 1 },
                    bean.professionalVocabularyVo?.takeIf { it.size >= 3 },
                    bean.dailyLifeVo?.takeIf { it.size >= 3 }
                ).isNotEmpty()
            }?.processData(false, Pair(learnId, name))
                ?: view?.showErrorPage()
        }

    }

    fun submitResultsToServer(courseId: Int?, results: List<ExerciseResult>) {
        this.results.clear()
        this.results.addAll(results)
        val total = results.size
        val correctAnswered = correctIds.size
        val correct = correctCount
        val total2 = totalCount
        // The percentage uses distinct correct IDs over totalCount. 3 of 4 gives 75.0, and a zero
        // total gives 0.0.
        val accuracy = if (total2 > 0) correctAnswered * 100.0 / total2 else 0.0
        val resultData = ExerciseStatistics(total, total2, correctAnswered, correct, accuracy)
        this.activity.lifecycleScope.launch {
        }
    }

}
