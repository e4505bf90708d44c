/*
 * Drives one exercise round. showExercise looks up the question at an index in the current
 * SessionCache session, picks a fragment class from its question type, wires that fragment to this
 * controller and swaps it into the container under the question ID tag. The controller holds the
 * round state that completion code reads and writes. currentIndex is what the completion action
 * advances, and the values in results are what finishExercises hands to the activity's presenter.
 */
package com.soldetra.feature.bravenia.exercises.controller

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import appcontext.AppContextHolder
import session.SessionCache
import app.lottie.MultiTask
import app.lottie.SpeechAnimController
import app.widget.effects.ToastHelper
import com.soldetra.feature.bravenia.R
import com.soldetra.feature.bravenia.exercises.bean.ExerciseData
import com.soldetra.feature.bravenia.exercises.ui.fragment.AudioToImgFragment
import com.soldetra.feature.bravenia.exercises.ui.fragment.BaseExerciseFragment
import com.soldetra.feature.bravenia.exercises.ui.fragment.ImgToWordFragment
import com.soldetra.feature.bravenia.exercises.ui.fragment.SentenceDragFragment
import com.soldetra.feature.bravenia.exercises.ui.fragment.SentenceToImgFragment
import com.soldetra.feature.bravenia.exercises.ui.fragment.WordToImgFragment
import com.soldetra.feature.bravenia.exercises.ui.view.ExercisesActivity

class ExerciseFragmentController(
    val fragmentManager: FragmentManager,
    val exerciseListener: MultiTask
) {


    /**
     * Set as animationPlayer on each fragment that showExercise builds. Changing it later does not
     * reach fragments that were already built.
     */
    var fragmentConfig: SpeechAnimController? = null

    /**
     * Read only in showExercise: while it is false, the fragment for index 0 is built with
     * dataBound set to true.
     */
    var hasStartedExercise = false
    /**
     * The fragment shown last; the next switch hides it before showing or adding the next one.
     */
    var currentFragment: BaseExerciseFragment<*>? = null

    private val fragmentCache = mutableMapOf<String, BaseExerciseFragment<*>>()

    var lastQuestionId: String? = null

    // 已完成的题目数
    var completedCount = 0

    // 每题最近一次作答，按题目 ID
    val results = mutableMapOf<String, ExerciseResult>()

    // 记录当前题目位置
    var currentIndex: Int = 0
    // 连续答对次数，答错归零
    var comboCount: Int = 0

    /**
     * An out-of-range index returns with nothing changed. currentIndex is set before the data
     * lookup, so a missing session or entry moves the index but leaves the screen as it was.
     */
    fun showExercise(index: Int) {
        val total = SessionCache.totalCount()
        if (index < 0 || index >= total) {
            return
        }

        currentIndex = index

        // Null when no session is current, or when the session's list is missing or shorter than
        // index; nothing is shown then.
        val data = SessionCache.currentSession?.let { id ->
            SessionCache.sessions[id]?.getOrNull(index)
        } ?: return

        // A null questionId falls back to a tag "ERROR_PAGE" plus the index, so each such
        // question has its own tag.
        val questionId = data.questionId ?: "ERROR_PAGE_$index"
        // A missing or unknown type shows an error toast and still builds an ImgToWordFragment for
        // the question.
        val newFragment = when (data.questionType ?: "ERROR_PAGE") {
            "WORD_TO_IMG" -> createFragment(WordToImgFragment::class.java, index)
            "AUDIO_TO_IMG" -> createFragment(AudioToImgFragment::class.java, index)
            "IMG_TO_WORD" -> createFragment(ImgToWordFragment::class.java, index)
            "SENTENCE_TO_IMG" -> createFragment(SentenceToImgFragment::class.java, index)
            "SENTENCE_DRAG" -> createFragment(SentenceDragFragment::class.java, index)
            else -> {
                ToastHelper.showMessage(AppContextHolder.context, "数据发生错误")
                createFragment(ImgToWordFragment::class.java, index)
            }
        }.apply {
            // Each built fragment gets its own ExerciseCompletionController over this controller.
            controller = ExerciseCompletionController(this@ExerciseFragmentController)
            animationPlayer = fragmentConfig
            // Example: index 0 before the round starts gives true; index 0 afterwards, or any
            // other index, gives false.
            dataBound =  index == 0 && !hasStartedExercise
        }
        showFragmentByQuestionId(questionId, newFragment, data)
    }

    /**
     * All questions are answered: the latest answer of each question goes to the server, which
     * then shows the finish dialog.
     */
    fun finishExercises() {
        // The cast throws ClassCastException if the target is another type. A finishing or
        // destroyed activity skips the submit.
        val activity = exerciseListener.target as ExercisesActivity
        if (activity.isFinishing || activity.isDestroyed) return
        // toList copies the values, so later changes to results do not alter the list that was
        // passed.
        activity.presenter.submitResultsToServer(activity.lessonId, results.values.toList())
    }

    /**
     * 创建题目 Fragment，并通过参数传入题目位置
     */
    private fun createFragment(
        fragmentClass: Class<out BaseExerciseFragment<*>>, index: Int
    ): BaseExerciseFragment<*> {
        // Class.newInstance needs a public no-argument constructor.
        val fragment = fragmentClass.newInstance()
        val bundle = Bundle()
        bundle.putInt("exercise_index", index)
        fragment.arguments = bundle
        return fragment
    }


    private fun showFragmentByQuestionId(
        questionId: String, fragment: BaseExerciseFragment<*>, data: ExerciseData
    ) {
        // 使用事务来处理Fragment切换
        val transaction = fragmentManager.beginTransaction()

        // 隐藏当前Fragment
        currentFragment?.let { current ->
            transaction.hide(current)
        }

        // 检查是否已经存在相同questionId的Fragment
        val existingFragment =
            fragmentManager.findFragmentByTag(questionId)
        // If a fragment already has this tag, it is shown and the freshly built one is never
        // added.
        if (existingFragment != null) {
            // 已存在，显示即可
            transaction.show(existingFragment)
        } else {
            // 不存在，添加新的
            transaction.replace(R.id.fragment_container, fragment, questionId)
        }

        // Commits even after the activity has saved its state; the change can be lost if that
        // state is restored.
        transaction.commitAllowingStateLoss()
        currentFragment = (existingFragment as? BaseExerciseFragment<*>) ?: fragment
    }

}
