/*
 * Ends an exercises round: it logs a completion event, starts the finish animation, submits the
 * round result, waits for the animation, then loads the lesson detail and opens the finished
 * dialog. The animation and the submit run together. The CompletableDeferred, completed through
 * RoundFinishCompletedAction, holds the detail load back until both are done. Cancellation is
 * rethrown, while any other error still opens the dialog with whatever detail had loaded.
 */
package com.soldetra.feature.bravenia.exercises.presenter

import com.soldetra.feature.bravenia.business.services.bean.LearnDetailBean
import com.soldetra.feature.bravenia.exercises.controller.ExerciseResult
import com.soldetra.feature.bravenia.exercises.controller.ExerciseStatistics
import com.soldetra.feature.bravenia.exercises.ui.view.ExercisesActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.support.PlatformHelper
import app.promo.FinishFlowerHelper
import org.json.JSONObject

internal class SubmitResultsTask(
    private val lessonId: Int?,
    private val presenter: ExercisesPresenter,
    private val results: List<ExerciseResult>,
    private val statistics: ExerciseStatistics
) {
    suspend fun run() {
        var learnDetail: LearnDetailBean? = null
        // Only the animation callback completes this, so if the callback never fires, the await
        // below suspends until the coroutine is cancelled.
        val roundFinishCompleted = CompletableDeferred<Unit>()
        try {
            val finishJson = JSONObject().apply {
                put("action", "round_learn_complete")
                put("module", "lesson")
                put("lesson_id", lessonId)
                put("type", "EXERCISES")
            }
            PlatformHelper.trackPageTrigger(finishJson)
            FinishFlowerHelper.showFinishFlower(presenter.activity, RoundFinishCompletedAction(roundFinishCompleted))
            withContext(Dispatchers.IO) {
                // The submit's Result is not checked, so a failed submit does not stop the flow.
                SubmitRoundResultTask(presenter, lessonId, statistics).run()
            }
            // Wait for the finish animation before loading the lesson detail
            roundFinishCompleted.await()
            learnDetail = withContext(Dispatchers.IO) {
                LearnDetailTask(presenter, lessonId).run()
            }

            // Copies the task's lessonId onto the bean, using 0 when it is null.
            learnDetail?.let { it.lessonId = lessonId ?: 0 }
        } catch (e: Throwable) {
            // Rethrowing keeps cancellation working instead of showing the dialog for a cancelled
            // task.
            if (e is CancellationException) throw e
            // On any other exception the dialog still shows. learnDetail stays null unless it loaded
            // before the failure.
            presenter.view?.let { exRes ->
                val exercisesActivity = exRes as ExercisesActivity
                exercisesActivity.showLearnFinishedDialog(results, statistics, learnDetail)
            }
            return
        }

        presenter.view?.let { exRes ->
            val exercisesActivity = exRes as ExercisesActivity
            exercisesActivity.showLearnFinishedDialog(results, statistics, learnDetail)
        }
    }
}
