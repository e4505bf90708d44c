package com.soldetra.feature.bravenia.exercises.ui.fragment

import analytics.EventTracker
import anim.AnimationUtils2
import appcontext.AppContextHolder
import app.lottie.AnimationEventDispatcher
import app.lottie.LottieCache
import app.lottie.MultiTask
import app.lottie.SpeechAnimController
import app.promo.FinishFlowerHelper
import progress.ProgressSource
import app.tts.TtsEngine
import com.soldetra.feature.bravenia.exercises.bean.ExerciseData
import com.soldetra.feature.bravenia.exercises.controller.ExerciseCompletionController
import com.soldetra.feature.bravenia.exercises.controller.ExerciseProgress
import com.soldetra.feature.bravenia.exercises.controller.ExerciseResult
import com.soldetra.feature.bravenia.exercises.presenter.ExercisesPresenter
import com.soldetra.feature.bravenia.exercises.ui.view.ExerciseView
import com.soldetra.feature.bravenia.exercises.ui.view.ExercisesActivity
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import androidx.viewbinding.ViewBinding
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.json.JSONObject

/**
 * Base fragment for all exercise types.
 *
 * @param VB View Binding type for this fragment.
 */
abstract class BaseExerciseFragment<VB : ViewBinding> : Fragment() {

    /**
     * Non-null only from onCreateView until onDestroyView; the binding getter depends on this
     * window.
     */
    private var _binding: VB? = null

    /**
     * Throws NullPointerException if read before onCreateView or after onDestroyView.
     */
    val binding: VB get() = _binding!!

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    protected var exerciseData: ExerciseData? = null
    /**
     * -1 means no index was passed; onViewCreated then skips the data lookup and binding.
     */
    private var exerciseIndex = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only the index is kept here; the data is looked up in onViewCreated
        exerciseIndex = arguments?.getInt("exercise_index", -1) ?: -1
    }

    var controller: ExerciseCompletionController? = null
    var animationPlayer: SpeechAnimController? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = createBinding(inflater, container)
        return binding.root
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()

        val index = exerciseIndex
        if (index >= 0) {
            // Null when there is no current key, no list for it, or the index is past the end;
            // bindData and showHint are then skipped.
            exerciseData = ProgressSource.currentKey?.let { ProgressSource.exercisesByKey[it] }?.getOrNull(index)

            exerciseData?.let { data ->
                bindData(data)
                // Checked after bindData, so a subclass can set dataBound inside bindData to
                // suppress the hint.
                if (!dataBound) {
                    showHint(data)
                }
            }
        }
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    abstract fun setupViews()
    abstract fun bindData(data: ExerciseData)

    open fun showHint(data: ExerciseData) {}

    /** When set, the hint is not played after the data is bound */
    var dataBound = false

    /**
     * Each icon is paired with its sound, so one random pick keeps the icon and sound consistent.
     */
    private val feedbackResources =
        mapOf(
            2131232850 to 2131951629,
            2131232852 to 2131951631,
        ).entries.toList()

    /**
     * Strings are resolved once, when the fragment is constructed.
     */
    private val encouragementTexts =
        listOf(
            2132018008,
            2132018056,
            2132018055,
            2132018005,
            2132018041,
            2132018039,
            2132018049,
            2132018004,
            2132018040,
            2132018009,
        ).map { AppContextHolder.context.resources.getString(it) }

    private val mainHandler = android.os.Handler(android.os.Looper.getMainLooper())

    /** Whether the user can still answer; cleared once an option is picked */
    var canAnswer = true

    fun recordAnswer(selectedKey: String?, isCorrect: Boolean) {
        // Without a controller, nothing is recorded, tracked or animated.
        val controller = controller ?: return
        val data = exerciseData
        val contentId = data?.questionId ?: ""
        val exerciseController = controller.exerciseController
        // Keyed by question id, so answering the same question again replaces the earlier entry;
        // presenter.results below keeps every answer.
        exerciseController.results[contentId] =
            ExerciseResult(System.currentTimeMillis(), contentId, selectedKey, isCorrect)
        // Count of consecutive correct answers; a wrong answer resets it
        if (isCorrect) {
            exerciseController.comboCount++
        } else {
            exerciseController.comboCount = 0
        }
        // Track practice result
        val activity = exerciseController.host.target as ExercisesActivity
        val trackInfo = JSONObject()
        trackInfo.put("action", "lesson_round_practice_result")
        trackInfo.put("module", "lesson")
        trackInfo.put("lesson_id", activity.lessonId)
        trackInfo.put("content_id", contentId)
        trackInfo.put("result", isCorrect)
        EventTracker.track(trackInfo)
        // Submit current answer
        val presenter = activity.presenter as ExercisesPresenter
        val result = ExerciseResult(System.currentTimeMillis(), contentId, selectedKey, isCorrect)
        // Counts every call, including repeat answers to the same question.
        presenter.answeredCount++
        if (isCorrect) {
            presenter.correctIds.add(contentId)
        } else {
            // Each distinct wrong option of a question is counted once
            val wrongKey = "$contentId#${selectedKey ?: "__NULL_OPTION__"}"
            // add() returns false for an existing key, so a repeated wrong option does not raise
            // wrongCount.
            if (presenter.wrongAnswerKeys.add(wrongKey)) {
                presenter.wrongCount++
            }
        }
        presenter.results.add(result)
        // Dino animation; a correct answer also refreshes the progress bar
        val view = presenter.view as ExerciseView?
        if (view != null) {
            val viewActivity = view as ExercisesActivity
            if (isCorrect) {
                val activityController = viewActivity.exerciseController
                var prog: ExerciseProgress? = null
                // Uses the next position, e.g. currentIndex 2 of 10 gives 3*100/10 = 30%; a zero
                // total gives 0 instead of dividing by zero.
                if (activityController != null) { val total = ProgressSource.totalCount(); val ci = activityController.currentIndex+1; prog = ExerciseProgress(ci, total, if(total>0) ci*100/total else 0) }
                viewActivity.binding.progressBar.animateProgress(prog?.percentage?.toFloat()?:0f)
                viewActivity.dinoHelper.playLottie("ai_common_dino_great.lottie")
            } else {
                viewActivity.dinoHelper.playLottie("ai_common_dino_come_on.lottie")
            }
        }
    }

    /** Advance progress bar after correct answer */
    fun updateProgress() {
        val total = ProgressSource.totalCount()
        // e.g. exerciseIndex 4 of 10 gives 50f; a zero total gives 0f instead of dividing by zero.
        val progress = if (total > 0) (exerciseIndex + 1) * 100f / total else 0f
        controller?.updateIcon(progress)
        // Lazily creates the shared engine; the second check inside the lock stops two threads
        // from each creating one.
        if (TtsEngine.instance == null) {
            synchronized(TtsEngine::class.java) {
                if (TtsEngine.instance == null) {
                    TtsEngine.instance = TtsEngine()
                }
            }
        }
        // Stops playback only when this activity owns it.
        TtsEngine.instance!!.stopPlayIfOwner(activity)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so views are not held after the view is destroyed.
        _binding = null
    }

    /**
     * Show correct/wrong feedback. A correct answer advances the progress once the icon animation ends,
     * or at once on the last question.
     * @param ivCorrect correct/wrong icon
     * @param isCorrect correct/wrong
     */
    fun showAnswerResult(
        ivCorrect: ImageView,
        isCorrect: Boolean,
    ) {
        val total = ProgressSource.totalCount()
        // With a zero total, no question counts as the last.
        val isLastQuestion = total > 0 && exerciseIndex == total - 1
        // A correct last answer advances progress immediately, without the icon or the sound.
        if (isLastQuestion && isCorrect) {
            updateProgress()
            return
        }
        if (isCorrect) {
            // Correct answer: feedback sound and pop-in icon animation
            if (TtsEngine.instance == null) {
                synchronized(TtsEngine::class.java) {
                    if (TtsEngine.instance == null) {
                        TtsEngine.instance = TtsEngine()
                    }
                }
            }
            TtsEngine.instance!!.stopPlayIfOwner(activity)
            val resources = feedbackResources.random()
            ivCorrect.setImageResource(resources.key)
            MultiTask.getInstance().loadSound(resources.value)
            ivCorrect.visibility = View.VISIBLE
            // Icon pops from 30% to full size over 500 ms.
            ivCorrect.scaleX = 0.3f; ivCorrect.scaleY = 0.3f
            ivCorrect.animate().scaleX(1.0f).scaleY(1.0f).setDuration(500)
                .setInterpolator(DecelerateInterpolator())
                .setListener(AnimationEventDispatcher({ updateProgress() }, 2)).start()
        } else {
            // Wrong answer: retry sound and a random encouragement, progress is not advanced
            MultiTask.getInstance().loadSound(2131951628)
            val text = encouragementTexts.random()
            // No encouragement is spoken when no animation player is set.
            animationPlayer?.let { SpeechAnimController.speakStatic(it, text) }
        }
    }

    /**
     * Show combo pass animation. Callback [dismiss] executed after animation completes.
     */
    fun showComboAnimation(resId: Int, dismiss: () -> Unit) {
        // -1 means no combo image; dismiss runs immediately.
        if (resId == -1) {
            dismiss()
            return
        }
        // Throws if the fragment is not attached to an activity.
        val activity = this.activity as FragmentActivity
        val comboView = com.soldetra.feature.bravenia.learn.ui.view.ComboFlowerView(activity).apply { setImageRes(resId) }
        LottieCache.play(comboView.binding.lottieView, "ex_combo_flower.json")
        comboView.binding.floatImg.apply { setImageResource(comboView.imageRes); AnimationUtils2.playScaleAnimation(this, 1000, 0f, 1.4f, 1f, 1f, 1f, 1f) }
        // dismiss is called once the helper closes the view.
        FinishFlowerHelper.showWithTimeout(activity, comboView) { dismiss() }
        MultiTask.getInstance().loadSound(2131951626)
    }
}
