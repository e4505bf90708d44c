package com.soldetra.feature.bravenia.learn.ui.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.media.SoundPool
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewTreeLifecycleOwner
import anim.AnimationUtils2
import appcontext.AppContextHolder
import com.airbnb.lottie.LottieAnimationView
import com.soldetra.feature.bravenia.business.record.bean.AiChatScoreBean
import com.soldetra.feature.bravenia.exercises.ui.fragment.UiActionRunnable
import com.soldetra.feature.bravenia.learn.bean.WordData
import com.cyvonex.aistudy.learn.R
import com.cyvonex.aistudy.learn.databinding.LearnWordDetailViewBinding
import app.review.feedback.DialogBuilder
import app.review.feedback.OralEvaluationSession
import app.util.holder.HelperHolder
import app.lottie.MultiTask
import app.lottie.SoundLoadListener
import app.lottie.SpeechAnimController
import app.lottie.UploadProgressCallback
import prefs.SharedPrefsHelper
import app.promo.TaskHolder
import app.tts.SpeechRequest
import app.tts.TtsEngine

class WordDetailView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    var contentType: String = "WORDS"
    var firstPlay = true
    private var cachedScore: Int? = null
    var speakingTimeMillis = 0L
    private var scoreBean: AiChatScoreBean? = null

    // 各暂停类型的状态，全部为 true 时才允许播放
    private val typeStatus: LinkedHashMap<String, Boolean> = linkedMapOf()

    lateinit var dinoUtils: SpeechAnimController

    private val binding: LearnWordDetailViewBinding =
        LearnWordDetailViewBinding.inflate(LayoutInflater.from(context), this, true)
    var dataList: List<WordData> = emptyList()

    private var currentIndex = 0


    private var scoreAnimator: android.animation.ObjectAnimator? = null
    private var cardAnimator: AnimatorSet? = null
    private var transitionAnimator: AnimatorSet? = null

    private var listener: Listener? = null
    private var pendingTask: Runnable? = null
    private val nextCard = binding.wordDetailCardTwo
    private val curCard = binding.wordDetailCardOne
    private val lottiePlayer: TaskHolder = TaskHolder(binding.learnWaterLottie, "learn_word_clean_water.json")
    private val guideAnimator: UploadProgressCallback =
        UploadProgressCallback(binding.guideImage, binding.guideHand)

    init {
        curCard.visibility = VISIBLE
        nextCard.visibility = GONE
        setupLifecycleObserver()
        // Hidden until animateIn makes it visible.
        visibility = GONE
    }

    /**
     * Resets position and speaking time; an empty list binds nothing, and a single item leaves
     * nextCard unbound.
     */
    fun loadWords(dataList: ArrayList<WordData>) {
        this.dataList = dataList
        currentIndex = 0
        speakingTimeMillis = 0L
        if (dataList.isNotEmpty() && dataList.size > 0) {
            bindCard(curCard, dataList[0])
            if (dataList.size > 1) {
                bindCard(nextCard, dataList[1])
            }
        }
    }

    fun setOnWordDetailListener(listener: Listener) {
        this.listener = listener
    }

    private fun bindCard(card: WordDetailCardView, data: WordData) {
        if (!canShowCards()) {
            return
        }
        card.bindWord(data, contentType)
        card.binding.playButton.setOnClickListener(CardClickListener(this, 0))
    }

    /**
     * Binding is skipped while detached or while the host activity is finishing; a non-Activity
     * context is treated as usable.
     */
    private fun canShowCards(): Boolean {
        if (!isAttachedToWindow) {
            return false
        }
        val host = context as? Activity ?: return true
        return !host.isDestroyed && !host.isFinishing
    }

    private var animating = false

    fun animateIn() {
        // The animating flag blocks overlapping entrance or score animations and keeps finishType
        // from speaking.
        if (animating) return
        animating = true
        visibility = VISIBLE

        // 取消之前的动画
        cardAnimator?.cancel()

        // 设置初始状态
        scaleX = 0.8f
        scaleY = 0.8f
        alpha = 0f

        // 入场动画
        val scaleXAnim = ObjectAnimator.ofFloat(this, "scaleX", 0.8f, 1f)
        val scaleYAnim = ObjectAnimator.ofFloat(this, "scaleY", 0.8f, 1f)
        val alphaAnim = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f)

        val animatorSet = AnimatorSet().apply {
            playTogether(scaleXAnim, scaleYAnim, alphaAnim)
            duration = 300
            interpolator = DecelerateInterpolator()
            addListener(ShowAnimatorListener(this@WordDetailView, 0))
        }

        cardAnimator = animatorSet
        animatorSet.start()
    }

    /**
     * An empty map counts as all done, so playback is allowed until some pause type is recorded.
     */
    private fun isAllTypesDone(): Boolean {
        return typeStatus.values.all { it }
    }

    /**
     * Records a pause only while nothing else is paused; a second type arriving during a pause is
     * not stored, so one matching finishType clears it.
     */
    private fun startType(type: String) {
        if (!isAllTypesDone()) return
        typeStatus[type] = false
        // 停止当前播放
        if (TtsEngine.instance == null) {
            synchronized(TtsEngine::class.java) {
                if (TtsEngine.instance == null) {
                    TtsEngine.instance = TtsEngine()
                }
            }
        }
        val ttsEngine = TtsEngine.instance!!
        // Stop whatever this activity is speaking, drop the pending scoring callback and its
        // timeout so no late result arrives, then stop recording.
        ttsEngine.stopPlayIfOwner(context as? Activity)
        val scoreView = binding.aiScoreView

        // 停止语音打分
        val currentSession = DialogBuilder.getInstance().current as OralEvaluationSession?
        if (currentSession != null) {
            currentSession.resultCallback = null
            currentSession.handler.removeCallbacks(currentSession.timeoutTask)
        }
        val session = DialogBuilder.getInstance().current as OralEvaluationSession?
        session?.stopRecording()
        scoreView.stop()
    }

    /**
     * Ignored when nothing is paused; resumes speech only once every type is true again, and not
     * mid-animation or while hidden.
     */
    private fun finishType(type: String) {
        if (isAllTypesDone()) {
            return
        }
        typeStatus[type] = true
        if (!isAllTypesDone()) return
        if (!animating && visibility == VISIBLE) {
            speakCurrentCard()
        }
    }


    fun playScoreAnimation(resId: Int, soundResId: Int, speak: Boolean) {
        if (animating) {
            return
        }
        val soundPlayer = MultiTask.getInstance()
        // Clamped to 0..1; here always 0.5.
        val volume = maxOf(0.0f, minOf(1.0f, 0.5f))
        val app = AppContextHolder.app
        val soundPool = soundPlayer.soundPool as SoundPool
        val soundId = soundPool.load(app, soundResId, 1)
        soundPool.setOnLoadCompleteListener(SoundLoadListener(soundId, volume))
        animating = true
        binding.wordScoreImg.setImageResource(resId)
        // Scale starts at 0 before showing the image so it grows in instead of flashing at full
        // size.
        binding.wordScoreImg.scaleX = 0f
        binding.wordScoreImg.scaleY = 0f
        binding.wordScoreImg.visibility = VISIBLE

        // 取消之前的动画
        scoreAnimator?.cancel()

        // 创建分数动画
        val animator = AnimationUtils2.playScaleAnimation(binding.wordScoreImg, 1500, 0f, 1.4f, 1f, 1f, 1f, 1f)
        animator.addListener(ScoreAnimatorListener(this, speak))
        scoreAnimator = animator
    }


    /**
     * Rounds up to whole seconds: 1 ms gives 1, 1000 ms gives 1, 1001 ms gives 2; zero or negative
     * gives 0.
     */
    fun getSpeakingTimeSeconds(): Int {
        if (speakingTimeMillis <= 0) return 0
        return ((speakingTimeMillis + 999L) / 1000L).toInt()
    }


    fun playPrompt() {
        if ("WORDS" == contentType) {
            if (SharedPrefsHelper.getBoolean(
                    AppContextHolder.app, "SHOW_WORD_ANIM", false
                )
            ) {
                // animating stays set while the prompt plays, which blocks score and entrance
                // animations.
                animating = true
                val speechCallback = VoiceStatusListener(this, 2)

                if (isAllTypesDone()) {
                    if (TtsEngine.instance == null) {
                        synchronized(TtsEngine::class.java) {
                            if (TtsEngine.instance == null) {
                                TtsEngine.instance = TtsEngine()
                            }
                        }
                    }
                    val ttsEngine = TtsEngine.instance!!
                    ttsEngine.speakWithVoice(curCard.getWordText(), "en-US-SaraNeural", speechCallback)
                } else {
                    // While paused the prompt is skipped, but the callback still gets status 0 so
                    // the flow continues.
                    speechCallback.onStatus(0)
                }
            } else {
                animating = false
                speakCurrentCard()
            }
        } else if ("SENTENCES" == contentType) {
            val speechCallback = UiActionRunnable(this, 3)
            if (isAllTypesDone() && SharedPrefsHelper.getBoolean(
                    context, "SENTENCES", true
                )
            ) {
                dinoUtils.speak(
                    context.getString(R.string.word_detail_sentences_tips), speechCallback
                )
                // The sentence tip is spoken once; the flag is cleared so later sessions skip
                // straight to the callback.
                SharedPrefsHelper.saveBoolean(context, "SENTENCES", false)
            } else {
                speechCallback.onStatus(0)
            }
        }
    }

    fun speakCurrentCard() {
        if (!isAllTypesDone()) {
            return
        }
        val wordText = curCard.getWordText()
        if (wordText.isEmpty()) {
            return
        }
        if ("SENTENCES" == contentType) {
            curCard.binding.contentText.text = wordText
            curCard.binding.contentText.setTextColor(context.getColor(R.color.color_555555))
        }
        // The first reading is at normal speed, and every later one at 0.6 until firstPlay is set
        // true again.
        val rate = if (firstPlay) 1.0f else 0.6f
        firstPlay = false
        val request = SpeechRequest(wordText)
        request.rate = rate
        request.voiceType = "en-US-SaraNeural"
        if (TtsEngine.instance == null) {
            synchronized(TtsEngine::class.java) {
                if (TtsEngine.instance == null) {
                    TtsEngine.instance = TtsEngine()
                }
            }
        }
        val ttsEngine = TtsEngine.instance!!
        ttsEngine.startSynthesis(request, HelperHolder(this, 13, wordText, false))
    }

    private fun setupLifecycleObserver() {
        // Posted so the lookup runs after the next layout pass; if no lifecycle owner is found
        // then, no observer is ever added.
        post {
            val lifecycleOwner = ViewTreeLifecycleOwner.get(this)
            lifecycleOwner?.lifecycle?.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    when (event) {
                        // ON_STOP pauses under "type_page" and ON_RESUME lifts it, so speech halts
                        // while the page is in the background.
                        Lifecycle.Event.ON_RESUME -> {
                            finishType("type_page")
                        }

                        Lifecycle.Event.ON_STOP -> {
                            startType("type_page")
                        }

                        Lifecycle.Event.ON_DESTROY -> {
                            cardAnimator?.cancel()
                            transitionAnimator?.cancel()
                            scoreAnimator?.cancel()

                            // 清理Lottie动画
                            val lottie = lottiePlayer.data as LottieAnimationView
                            lottie.cancelAnimation()
                        }

                        else -> {} // CREATE, START, PAUSE, ON_ANY 不需要处理
                    }
                }
            })
        }
    }

}
