/*
 * Runs one exercise round of a lesson. initData binds a countdown view whose callbacks decide when
 * the presenter is asked for exercises. bindExercisesData takes the loaded ExercisesBean, shows
 * the round image, has the mascot speak the intro sentence and, on the first call only, stores the
 * exercise list in SessionCache under a fresh session id before handing it to an
 * ExerciseFragmentController. The lifecycle methods drive an analytics duration timer: started in
 * onCreate, paused and resumed with the screen, and ended in onDestroy. onStop and onDestroy stop
 * speech and playback, and onDestroy also clears the controller, its cached session and its
 * fragments.
 */
package com.soldetra.feature.bravenia.exercises.ui.view

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.firebase.messaging.p_2
import com.soldetra.feature.bravenia.base.mvp.MVPBaseActivity
import com.soldetra.feature.bravenia.business.services.bean.LearnDetailBean
import com.soldetra.feature.bravenia.exercises.bean.ExercisesBean
import com.soldetra.feature.bravenia.exercises.bean.ExercisesEvent
import com.soldetra.feature.bravenia.exercises.controller.ExerciseFragmentController
import com.soldetra.feature.bravenia.exercises.controller.ExerciseStatistics
import com.soldetra.feature.bravenia.exercises.presenter.ExercisesPresenter
import com.soldetra.feature.bravenia.exercises.ui.fragment.BaseExerciseFragment
import com.soldetra.feature.bravenia.learn.ui.view.CustomProgressBarView
import com.soldetra.feature.bravenia.learn.ui.view.LearnViewCallbacks
import com.soldetra.feature.bravenia.learn.view.LearnFinishedView
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.cyvonex.aistudy.learn.databinding.LearnActivityExercisesBinding
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import app.support.PlatformHelper
import app.dialog.ProgressDialogHelper
import app.tts.TtsEngine
import speech.playback.PlaybackQueue
import app.animation.AnimationUtils2
import session.SessionCache
import app.widget.effects.ToastHelper
import app.lottie.SpeechAnimController
import com.soldetra.feature.bravenia.business.utils.DinoUtilsLifecycleObserver
import app.lottie.MultiTask
import callback.SpeakCallback

@Route(path = "/study/practice")
class ExercisesActivity : MVPBaseActivity<ExerciseView, ExercisesPresenter>(),
    ExerciseView {
    
    /**
     * ExitDialogClickListener compares its actionType with this code: a match exits the activity,
     * and any other value only leaves the dialog.
     */
    companion object {
        const val defaultCode = 0
    }
    
    lateinit var binding: LearnActivityExercisesBinding
    @Autowired
    @JvmField
    var lessonId: Int? = 80
    @Autowired
    @JvmField
    var bizCode: String? = null
    /**
     * Created in initViews; onDestroy and bindExercisesData reach it with ?.run, so both do
     * nothing if it was never built.
     */
    var exerciseController: ExerciseFragmentController? = null
    private var lessonName: String? = null
    /**
     * Both countdown success and VIP activation may fire, and this flag makes sure only the first
     * of them calls loadExercises.
     */
    private var exercisesRequested = false
    /**
     * Makes the round animation and the session setup one-shot, even if bindExercisesData runs
     * again.
     */
    private var roundStarted = false
    val dinoHelper = SpeechAnimController()
    /**
     * Stops a repeated finish call from building a second dialog.
     */
    private var finishDialogShown = false
    /**
     * Holds the id returned by trackTimerStart; when it is null, the pause, resume and end calls
     * are all skipped.
     */
    private var timerId: String? = null
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pausing in onPause and resuming in onResume leaves background time out of the duration
        // reported in onDestroy.
        timerId =
            SensorsDataAPI.sharedInstance().trackTimerStart("page_trigger_viptrack")
    }
    
    override fun onDestroy() {
        timerId?.run {
            // Inside run, this is the timer id string, so lessonId must be qualified with the
            // activity.
            SensorsDataAPI.sharedInstance().trackTimerEnd(this, JSONObject().apply {
                put("action", "round_learn_duration")
                put("module", "lesson")
                put("lesson_id", this@ExercisesActivity.lessonId)
                put("type", "EXERCISES")
            })
        }
        
        // Lazy creation with a double check under a class lock, so two threads can't both create
        // an engine; the same block recurs in onStop and onTimeLimitReached.
        if (TtsEngine.instance == null) {
            synchronized(TtsEngine::class.java) {
                if (TtsEngine.instance == null) {
                    TtsEngine.instance = TtsEngine()
                }
            }
        }
        TtsEngine.instance!!.stopPlayIfOwner(this)
        // Resets the controller's counters and results. The cached list under lastQuestionId is
        // dropped, and currentSession is cleared only when it still points at that id, so a newer
        // session set elsewhere survives.
        exerciseController?.run {
            completedCount = 0
            currentFragment = null
            results.clear()
            lastQuestionId?.let { sessionId ->
                SessionCache.sessions.remove(sessionId)
                if (SessionCache.currentSession == sessionId) {
                    SessionCache.currentSession = null
                }
            }
            lastQuestionId = null
            // commitAllowingStateLoss is used because state may already be saved by onDestroy, and
            // a plain commit() would then throw IllegalStateException.
            fragmentManager.fragments.forEach { fragment ->
                if (fragment is BaseExerciseFragment<*>) {
                    fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
                }
            }
        }
        super.onDestroy()
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ExercisesEvent) {
    }
    
    override fun onPause() {
        super.onPause()
        timerId?.run {
            SensorsDataAPI.sharedInstance().trackTimerPause(this)
        }
    }
    
    override fun onResume() {
        super.onResume()
        timerId?.run {
            SensorsDataAPI.sharedInstance().trackTimerResume(this)
        }
    }
    
    override fun onStop() {
        super.onStop()
        if (TtsEngine.instance == null) {
            synchronized(TtsEngine::class.java) {
                if (TtsEngine.instance == null) {
                    TtsEngine.instance = TtsEngine()
                }
            }
        }
        // Speech and queued playback are stopped once the screen is no longer visible.
        val ttsEngine = TtsEngine.instance!!
        ttsEngine.stopPlayIfOwner(this)
        PlaybackQueue.stop(this)
    }
    
    override fun createContentView(): View {
        binding = LearnActivityExercisesBinding.inflate(layoutInflater)
        return binding.root
    }
    
    /**
     * Clears the request guard and shows the progress dialog before binding; the countdown view's
     * callbacks then drive loading, failure and the free-time limit.
     */
    override fun initData() {
        exercisesRequested = false
        ProgressDialogHelper.showProgress(supportFragmentManager)
        val lessonId = lessonId
        val bizCode = bizCode
        binding.countdownView.bind(lessonId, bizCode, LearnViewCallbacks(
            onInitASuccessAndCountDown = {
                PlatformHelper.trackPageTrigger(JSONObject().apply {
                    put("action", "free_timer_start")
                    put("module", "lesson")
                    put("lesson_id", this@ExercisesActivity.lessonId)
                    put("type", "EXERCISES")
                })
                
                if (!exercisesRequested) {
                    // The flag is set before the request, so if onVipActivated fires later it sees
                    // true and skips the load.
                    exercisesRequested = true
                    presenter.loadExercises(this@ExercisesActivity.lessonId, this@ExercisesActivity.bizCode)
                }
            },
            onInitFailure = {
                ProgressDialogHelper.dismissProgress()
                ToastHelper.showMessage(
                    applicationContext,
                    "获取练习数据失败"
                )
            },
            onTimeLimitReached = {
                PlatformHelper.trackPageTrigger(JSONObject().apply {
                    // When free time runs out, the end event is tracked, the progress dialog is
                    // dismissed and audio is stopped, but the exercises stay as they are.
                    put("action", "free_timer_end")
                    put("module", "lesson")
                    put("lesson_id", this@ExercisesActivity.lessonId)
                    put("type", "EXERCISES")
                })
                ProgressDialogHelper.dismissProgress()
                if (TtsEngine.instance == null) {
                    synchronized(TtsEngine::class.java) {
                        if (TtsEngine.instance == null) {
                            TtsEngine.instance = TtsEngine()
                        }
                    }
                }
                TtsEngine.instance!!.stopPlayIfOwner(this)
                PlaybackQueue.stop(this)
            },
            onVipActivated = {
                if (!exercisesRequested) {
                    exercisesRequested = true
                    presenter.loadExercises(this@ExercisesActivity.lessonId, this@ExercisesActivity.bizCode)
                }
            }
        ))
    }
    
    override fun initViews() {
        binding.apply {
            ivBack.setOnClickListener { onBackPressed() }
            
            // The controller uses the same supportFragmentManager that onDestroy later scans for
            // BaseExerciseFragment instances to remove.
            exerciseController = ExerciseFragmentController(
                supportFragmentManager,
                MultiTask(this@ExercisesActivity, 16)
            )
            exerciseController?.fragmentConfig = dinoHelper
            
            // The bar starts at 0 here, and showLearnFinishedDialog animates it to 100.
            progressBar.reset()
            progressBar.updateProgress(0f)
            // Observe lifecycle for dino
            lifecycle.addObserver(DinoUtilsLifecycleObserver(dinoHelper))
            
            // Attach dino view
            dinoHelper.attachView(dinoLottie)
        }
    }
    
    override fun createPresenter(): ExercisesPresenter {
        return ExercisesPresenter(this)
    }
    
    /**
     * The image and intro speech run on every call; the session and the first exercise are set up
     * only while roundStarted is false.
     */
    fun bindExercisesData(data: ExercisesBean) {
        lessonName = data.lessonName
        Glide.with(applicationContext)
            .load(data.roundData?.imageUrl)
            .transition(DrawableTransitionOptions.withCrossFade())
            .placeholder(2131232450)
            .error(2131232450)
            .into(binding.sdvExtraImg)
        
        // The session id built next joins lessonId with the current millisecond time, e.g.
        // lessonId 5 at 1234 ms gives exercise_5_1234, and a null lessonId gives
        // exercise_null_1234. It becomes a cache key only if the round starts below.
        val imageUrl = data.roundData?.imageUrl
        // 生成唯一sessionId
        val exerciseId = "exercise_${lessonId}_${System.currentTimeMillis()}"
        binding.roundInfoView.setData("EXERCISES", data.lessonRoundList)
        
        val cohesiveSentence = data.roundData?.cohesiveSentence
        // True for null or "". It also becomes hasStartedExercise, so the exercise counts as
        // started at once only when there is no intro sentence to speak.
        val noCohesiveSentence = cohesiveSentence.isNullOrEmpty()
        if (!noCohesiveSentence) {
            val text = data.roundData?.cohesiveSentence
            dinoHelper.speak(text, SpeakCallback(this, 17))
        }
        
        // Start the single blur+container animation only once
        if (!roundStarted) {
            roundStarted = true
            AnimationUtils2.fadeTransition(binding.rootView, 200, null)
            binding.dimView.visibility = View.VISIBLE
            binding.maskView.visibility = View.VISIBLE
            binding.progressBar.visibility = View.VISIBLE
            
            
            exerciseController?.run {
                // A null list turns into an empty one, and a copy is stored in the cache. With no
                // exercises the session is still registered, but showExercise is not called.
                val sourceList = data.roundData?.exerciseDataList ?: arrayListOf()
                SessionCache.sessions[exerciseId] =
                    ArrayList(sourceList)
                SessionCache.currentSession = exerciseId
                
                lastQuestionId = exerciseId
                currentIndex = 0
                hasStartedExercise = noCohesiveSentence
                if (sourceList.isNotEmpty()) {
                    showExercise(0)
                }
            }
        }
        
    }
    
    fun showLearnFinishedDialog(
        results: List<*>,
        statistics: ExerciseStatistics,
        bean: LearnDetailBean?
    ) {
        // The flag is set before any work, so a second call returns right away, even after a
        // failure further down.
        if (finishDialogShown) return
        finishDialogShown = true
        
        // Fill the progress bar before showing the dialog
        CustomProgressBarView.animateProgress(binding.progressBar, 100f)
        MultiTask.getInstance().loadSound(2131951634)
        // The bean's lesson name is preferred, with the name saved in bindExercisesData as the
        // fallback.
        val localizedLessonName = bean?.lessonName ?: lessonName
        
        MultiTask.getInstance().loadSound(2131951622)
        
        val finishedView = LearnFinishedView(
            this
        )
        finishedView.setData(bean)
        finishedView.setShareLessonName(localizedLessonName ?: bean?.lessonName)
        
        val dialog = p_2.p(this, finishedView, 2132082993)
        // With both flags off, neither outside taps nor the back key can dismiss the dialog.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
    }
}
