/*
 * Runs one sentence-learning round on a shared layout, while subclasses supply the unit id, lesson
 * id and learn type and decide what starting and showing word detail mean. initData binds the
 * usage countdown, whose callbacks start the lesson once, show an error view or put the word
 * detail view into a usage-limit state. When showSentence gets a SentenceBean, it fills the round
 * list and background image, speaks the cohesive sentence and fades in the word list. Word detail
 * appears only after both cohesiveDone and transitionDone are true, and tryShowWordDetail checks
 * this from either side. showReviewStage then swaps in the review view and reports the round to
 * the presenter.
 */
package com.soldetra.feature.bravenia.learn.ui

import android.os.Bundle
import android.transition.Fade
import android.transition.TransitionManager
import android.view.View
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import app.animation.AnimationUtils2
import appcontext.AppContextHolder
import app.dialog.DialogData
import app.dialog.ProgressDialogHelper
import app.lottie.ClickAction
import app.lottie.SpeechAnimController
import prefs.AppPreferences
import app.support.PlatformHelper
import app.tts.PlaybackListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.firebase.messaging.p_2
import com.soldetra.feature.bravenia.base.mvp.MVPBaseActivity
import com.soldetra.feature.bravenia.business.utils.DinoUtilsLifecycleObserver
import com.soldetra.feature.bravenia.common.dialog.`CommonDialogData$DialogType`
import com.soldetra.feature.bravenia.learn.bean.SentenceBean
import com.soldetra.feature.bravenia.learn.presenter.LearningRoundPresenter
import com.soldetra.feature.bravenia.learn.ui.view.LearnViewCallbacks
import com.soldetra.feature.bravenia.learn.ui.view.LearningCallbacks
import com.soldetra.feature.bravenia.learn.ui.view.SentenceView
import com.soldetra.feature.bravenia.learn.ui.view.WordAnimSwitchListener
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.cyvonex.aistudy.learn.R
import com.cyvonex.aistudy.learn.databinding.LearnActivitySentenceLearningBinding
import org.json.JSONObject

/**
 * Implements SentenceView itself and passes itself to the presenter in createPresenter, so
 * presenter calls come straight back to this activity.
 */
abstract class LearningBaseActivity : MVPBaseActivity<SentenceView, LearningRoundPresenter>(),
    SentenceView {

    lateinit var binding: LearnActivitySentenceLearningBinding

    /**
     * Set once by startShowData and never reset here, so the blur and word-list fade-in play at
     * most once per activity, even if showSentence runs again.
     */
    var contentShown = false
    /**
     * cohesiveDone and transitionDone gate the word detail; showSentence resets both to false for
     * each sentence, and a separate completion path sets each one.
     */
    var cohesiveDone = false
    var transitionDone = false

    /**
     * Handle from the analytics timer started in onCreate; if it is null, the pause, resume and
     * end calls are skipped.
     */
    var timerId: String? = null
    /**
     * Makes sure onFreeTimeStart runs once per initData, even when both the countdown-start and
     * VIP-activated callbacks fire; initData clears it, so a reload can start the lesson again.
     */
    var lessonStarted = false
    val dinoUtils = SpeechAnimController()

    companion object {
        const val DEFAULT_INDEX = 0

        // Shows the word detail once both the cohesive sentence and the reveal animation are done
        @JvmStatic
        fun tryShowWordDetail(activity: LearningBaseActivity) {
            // Both completion paths call this, and the one that finishes first sees the other flag
            // still false and does nothing. For example, speech reaching status 0 before the
            // animation gives cohesiveDone=true and transitionDone=false, so nothing happens until
            // the animation side calls.
            if (activity.cohesiveDone && activity.transitionDone) {
                // showWordDetail runs from the transition's end callback, not right away.
                AnimationUtils2.fadeTransition(
                    activity.binding.wordList,
                    500,
                    object : TransitionListenerAdapter() {
                        override fun onTransitionEnd(transition: Transition) {
                            super.onTransitionEnd(transition)
                            activity.showWordDetail()
                        }
                    }
                )
                // Hides every word-list child except index 0; with three children, indices 1 and 2
                // become INVISIBLE and keep their layout space.
                val childCount = activity.binding.wordList.childCount
                for (index in 0 until childCount) {
                    if (index != 0) {
                        activity.binding.wordList.getChildAt(index).visibility = View.INVISIBLE
                    }
                }
            }
        }
    }

    abstract fun getUnitId(): String?
    abstract fun getLessonId(): Int?
    abstract fun getLearnType(): String
    abstract fun onFreeTimeStart()
    abstract fun showWordDetail()

    /**
     * Registered in onCreate with this activity as lifecycle owner, so a system back press opens
     * the exit dialog and does not finish directly.
     */
    val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            showExitDialog()
        }
    }

    /**
     * Both system back and the on-screen back button lead here; cancelListener only dismisses,
     * while confirmListener also finishes the activity.
     */
    fun showExitDialog() {
        val dialogHelper = p_2()
        val dialogData = DialogData().apply {
            type = `CommonDialogData$DialogType`.NO_TITLE
            cancelable = false
            buttonText = getString(R.string.com_back)
            title = getString(R.string.learn_dialog_title_exit)
            message = getString(R.string.learn_dialog_message_exit)
        }

        // With a non-null dialog, the word detail view enters "type_dialog", and the dismiss
        // listener finishes the same type, so each start is paired with a finish whichever button
        // closes it.
        dialogHelper.o(this, dialogData)?.let { dialog ->
            binding.wordDetailView.startType("type_dialog")

            dialogData.cancelListener = View.OnClickListener {
                dialog.dismiss()
            }
            dialogData.confirmListener = View.OnClickListener {
                dialog.dismiss()
                finish()
            }

            dialog.setOnDismissListener {
                binding.wordDetailView.finishType("type_dialog")
            }
        }
    }

    /**
     * Final, so subclasses cannot skip the back-callback registration or the timer start.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
        timerId = SensorsDataAPI.sharedInstance().trackTimerStart("page_trigger_viptrack")
    }

    /**
     * Ends the duration timer with lesson and type properties; org.json drops a key whose put
     * value is null, so a null lesson id is simply left out.
     */
    override fun onDestroy() {
        super.onDestroy()
        timerId?.let {
            SensorsDataAPI.sharedInstance().trackTimerEnd(
                it,
                JSONObject().apply {
                    put("action", "round_learn_duration")
                    put("module", "lesson")
                    put("lesson_id", getLessonId())
                    put("type", getLearnType())
                }
            )
        }
    }

    override fun onPause() {
        super.onPause()
        // Pausing here and resuming in onResume leaves background time out of the tracked
        // duration.
        timerId?.let {
            SensorsDataAPI.sharedInstance().trackTimerPause(it)
        }
        // Keep-screen-on is only held while the activity is in the foreground; onResume sets it
        // again.
        self?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onResume() {
        super.onResume()
        timerId?.let {
            SensorsDataAPI.sharedInstance().trackTimerResume(it)
        }
        self?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Assigns the lateinit binding, which every other method here reads, so they all depend on
     * this having run first.
     */
    final override fun createContentView(): View {
        binding = LearnActivitySentenceLearningBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * Also used as the reload action from the error view, which is why lessonStarted is cleared
     * here.
     */
    final override fun initData() {
        lessonStarted = false
        ProgressDialogHelper.showProgress(supportFragmentManager)

        binding.usageCountdownView.bind(
            getLessonId(),
            getUnitId(),
            LearnViewCallbacks(
                onInitASuccessAndCountDown = {
                    PlatformHelper.trackPageTrigger(JSONObject().apply {
                        put("action", "free_timer_start")
                        put("module", "lesson")
                        put("lesson_id", getLessonId())
                        put("type", getLearnType())
                    })

                    if (!lessonStarted) {
                        lessonStarted = true
                        onFreeTimeStart()
                    }
                },
                onInitFailure = {
                    ProgressDialogHelper.dismissProgress()
                    onGetLearnDataError()
                },
                onTimeLimitReached = {
                    PlatformHelper.trackPageTrigger(JSONObject().apply {
                        put("action", "free_timer_end")
                        put("module", "lesson")
                        put("lesson_id", getLessonId())
                        put("type", getLearnType())
                    })

                    ProgressDialogHelper.dismissProgress()
                    binding.wordDetailView.startType("type_usage_limit")
                },
                onVipActivated = {
                    if (!isDestroyed && !isFinishing) {
                        // Skipped once the activity is destroyed or finishing, so the view is not
                        // touched after teardown.
                        binding.wordDetailView.finishType("type_usage_limit")
                    }
                    if (!lessonStarted) {
                        lessonStarted = true
                        onFreeTimeStart()
                    }
                }
            )
        )
    }

    override fun initViews() {
        binding.backButton.setOnClickListener {
            showExitDialog()
        }

        val wordDetailView = binding.wordDetailView
        wordDetailView.lessonId = getLessonId()
        wordDetailView.contentType = getLearnType()
        // The switch stays hidden but still takes the saved SHOW_WORD_ANIM value, which is false
        // when nothing is stored.
        wordDetailView.binding.wordAnimSwitch.visibility = View.GONE
        val showWordAnim = AppPreferences.getBoolean(AppContextHolder.context, "SHOW_WORD_ANIM", false)
        wordDetailView.binding.wordAnimSwitch.isChecked = showWordAnim
        wordDetailView.binding.wordAnimSwitch.setOnCheckedChangeListener(WordAnimSwitchListener())

        val learnType = getLearnType()
        val unitId = getUnitId()
        val wordReviewView = binding.wordReviewView
        wordReviewView.showType = learnType
        wordReviewView.bizCode = unitId
        wordReviewView.adapter.mode = learnType
        // Only the "WORDS" type gets the first title; every other learn type gets the second.
        if (wordReviewView.showType == "WORDS") {
            wordReviewView.binding.titleText.setText(2132018033)
        } else {
            wordReviewView.binding.titleText.setText(2132018029)
        }

        dinoUtils.apply {
            currentAnimationFile = "ai_common_idle.lottie"
            lifecycle?.addObserver(DinoUtilsLifecycleObserver(this))
            attachView(binding.dinoBinding.root)
        }

        binding.wordDetailView.dinoUtils = dinoUtils
    }

    final override fun createPresenter(): LearningRoundPresenter = LearningRoundPresenter(this)

    override fun showSentence(bean: SentenceBean) {
        binding.errorView.visibility = View.GONE
        binding.lessonRoundView.visibility = View.VISIBLE

        // A missing image URL is passed as an empty string, and both the placeholder and the error
        // image are the classroom background.
        binding.apply {
            lessonRoundView.setData(
                getLearnType(),
                bean.lessonRoundList,
            )

            Glide.with(this@LearningBaseActivity)
                .load(bean.roundData?.imageUrl ?: "")
                .transform(CenterCrop())
                .transition(DrawableTransitionOptions.withCrossFade())
                .placeholder(R.drawable.learn_classroom_background)
                .error(R.drawable.learn_classroom_background)
                .into(imageView)

            // Forwards the round view's dialog show and dismiss to the word detail view with the
            // same type string, using the same start and finish pairing as the exit dialog.
            lessonRoundView.setDialogShowListener(object : LearningCallbacks {
                override fun onDialogShow(type: String) {
                    wordDetailView.startType(type)
                }

                override fun onDialogDissmiss(type: String) {
                    wordDetailView.finishType(type)
                }
            })
        }

        // Cleared before each sentence so flags left over from an earlier round cannot trigger the
        // word detail early.
        cohesiveDone = false
        transitionDone = false

        val sentence = bean.roundData?.cohesiveSentence
        if (sentence.isNullOrEmpty()) {
            // With no cohesive sentence, the speech side counts as done at once and only the
            // animation side is left.
            cohesiveDone = true
            startShowData()
        } else {
            dinoUtils.speak(sentence, object : PlaybackListener {
                override fun onStatus(status: Int) {
                    // 0 comes last, when the player is done with the sentence.
                    if (status != 0) return
                    cohesiveDone = true
                    tryShowWordDetail(this@LearningBaseActivity)
                }
            })
            // Speech and the fade-in run at the same time, so whichever ends last triggers the
            // word detail.
            startShowData()
        }
    }

    /**
     * Each view is made visible at alpha 0 before its animation, so it does not flash at full
     * opacity first.
     */
    fun startShowData() {
        if (contentShown) {
            return
        }
        contentShown = true

        binding.blurView.apply {
            visibility = View.VISIBLE
            alpha = 0f
        }
        AnimationUtils2.animateAlpha(binding.blurView, 500, 0, 0f, 1f)

        binding.wordList.apply {
            visibility = View.VISIBLE
            alpha = 0f
        }
        AnimationUtils2.animateAlphaScale(binding.wordList, 500, 500, 0f, 1f, 1f, 1f)
            .addListener(AutoScrollAnimatorListener(this))
    }

    /**
     * The 200 ms fade swaps the review view in; the detail view goes INVISIBLE, not GONE, so it
     * keeps its space.
     */
    fun showReviewStage() {
        val transitionSet = Fade().apply {
            duration = 200L
        }
        TransitionManager.beginDelayedTransition(binding.root, transitionSet)

        binding.wordReviewView.visibility = View.VISIBLE
        binding.wordDetailView.visibility = View.INVISIBLE

        // Reports the round with the speaking time read from the detail view at this moment.
        presenter.postRoundProcess(
            getLessonId(),
            getLearnType(),
            binding.wordDetailView.getSpeakingTimeSeconds()
        )
    }

    /**
     * Reload reruns initData, which shows progress, clears lessonStarted and binds the countdown
     * again.
     */
    fun onGetLearnDataError() {
        val reload = { initData() }
        binding.errorView.apply {
            visibility = View.VISIBLE

            imageView?.setImageResource(R.drawable.common_error_no_network)
            textView?.setText(R.string.learn_net_err_text)

            actionButton?.setText(R.string.learn_net_err_reload_text)
            actionButton?.visibility = View.VISIBLE
            actionButton?.visibility = View.VISIBLE

            actionButton?.setOnClickListener(ClickAction(0, reload))
        }
    }
}
