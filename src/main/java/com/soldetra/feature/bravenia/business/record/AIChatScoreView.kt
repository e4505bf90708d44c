/*
 * Shows the recording controls of an AI chat turn: a stop icon, an audio icon, a progress bar and
 * a looping Lottie animation inside a mirrored container. The constructor inflates and wires these
 * views. startRecording() halts any TTS playback, shows the busy state, starts a countdown over
 * the bar for the bean's maxDuration and requests microphone permission, passing the sentence to
 * evaluate to a PermissionCallback. A click on the stop icon ends the shared
 * OralEvaluationSession, and stop() cancels the timer and animation and hides the view. scoreBean
 * must be set before startRecording(), and the stopped flag keeps stop() from running twice in one
 * session.
 */
package com.soldetra.feature.bravenia.business.record

import app.review.feedback.DialogBuilder
import app.review.feedback.OralEvaluationSession
import app.review.feedback.PermissionCallback
import app.lottie.LottieCache
import app.lottie.UploadProgressCallback
import app.util2.PermissionHelper
import app.clicks.ProgressCountdownTimer
import app.clicks.ViewClickDispatcher
import app.runtime.SessionState
import app.tts.TtsEngine
import app.animation.AnimationUtils2

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.RenderMode
import com.soldetra.feature.bravenia.business.record.bean.AiChatScoreBean
import com.soldetra.feature.bravenia.business.tencent.bean.TXSOEBean
import com.soldetra.feature.bravenia.learn.ui.view.DinoResultListener
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

open class AIChatScoreView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * The cast throws ClassCastException when the view is inflated with any other context, such as
     * a wrapped or application context.
     */
    val activity: AppCompatActivity = context as AppCompatActivity
    var countDownTimer: ProgressCountdownTimer? = null
    /**
     * Set by stop() and cleared by startRecording(); while it is true, further stop() calls return
     * at once.
     */
    var stopped: Boolean = false
    val stopButton: View
    val audioIcon: AudioIconView
    val progressBar: ProgressBar
    val animationView: LottieAnimationView
    /**
     * Nullable here, yet the constructor dereferences it with !!, so the inflated layout must
     * contain this view.
     */
    val container: View?
    val controller: UploadProgressCallback

    /**
     * Read by startRecording() for maxDuration, text and listener; reading it before assignment
     * throws UninitializedPropertyAccessException.
     */
    lateinit var scoreBean: AiChatScoreBean

    final override fun onClick(v: View) {
        // Only the stop icon ends the session. With no OralEvaluationSession, the bar is still
        // hidden.
        if (v.id == 2131427559) {
            (DialogBuilder.getInstance().evaluationSession as OralEvaluationSession?)?.let {
                it.stopRecording()
            }
            this.progressBar.visibility = View.INVISIBLE
        }
        // Analytics runs for every click, not just for the stop icon.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    fun stop() {
        if (this.stopped) return
        this.stopped = true
        this.countDownTimer?.cancel()
        this.animationView.cancelAnimation()
        this.audioIcon.setShowType(AudioIconView.ShowType.SEND)

        AnimationUtils2.fadeTransition(this, 200, null)
        // GONE rather than INVISIBLE, so the view also gives up its layout space.
        this.visibility = View.GONE

        this.controller.hideHand()
    }

    fun showRecordState() {
        this.visibility = View.VISIBLE
        this.audioIcon.setShowType(AudioIconView.ShowType.RECORD)
        this.progressBar.progress = 0
        this.progressBar.visibility = View.INVISIBLE
        this.animationView.visibility = View.INVISIBLE
        // Clicks now go through a ViewClickDispatcher instead of this view; startRecording() sets
        // this view back as the listener.
        this.stopButton.setOnClickListener(ViewClickDispatcher(this, 0))
    }

    fun startRecording() {
        var engine: TtsEngine
        this.stopped = false
        if (TtsEngine.instance == null) {
            // Double-checked locking on the TtsEngine class means concurrent callers create at
            // most one engine.
            synchronized(TtsEngine::class.java) {
                if (TtsEngine.instance == null) {
                    TtsEngine.instance = TtsEngine()
                }
            }
        }
        engine = TtsEngine.instance!!
        // Any speech still playing is halted before the microphone is requested.
        engine.stopPlayback(true)

        this.audioIcon.setShowType(AudioIconView.ShowType.SEND)

        this.stopButton.setOnClickListener(this)

        AnimationUtils2.fadeTransition(this, 200, null)
        this.visibility = View.VISIBLE

        this.animationView.visibility = View.VISIBLE
        this.animationView.playAnimation()
        this.progressBar.visibility = View.VISIBLE
        this.progressBar.progress = zero

        // The bean's duration is in seconds, so a maxDuration of 15 gives a 15000 ms countdown;
        // the timer is kept so that stop() can cancel it.
        this.countDownTimer = ProgressCountdownTimer(
            this,
            this.scoreBean.maxDuration * 1000L
        ).apply {
            start()
        }

        // The listener must be a DinoResultListener or the cast throws; its character animation is
        // paused and switched to the listening file.
        this.scoreBean.listener?.let {
            (it as DinoResultListener).detailView.dinoUtils.apply {
                paused = true
                currentAnimationFile = "ai_common_listen.lottie"
            }
        }

        val dialogBuilder = DialogBuilder.getInstance()
        val activity = this.activity
        val text = this.scoreBean.text
        val callback = ScoreResultHandler(this)
        val bean = TXSOEBean()
        bean.textType = 1
        bean.text = text
        // The request uses the globally current activity rather than this view's, with request
        // code 2; the evaluation bean, the builder, a ScoreResultHandler for this view and its
        // activity are all handed to the callback.
        PermissionHelper.requestPermissions(
            SessionState.currentActivity.get() as Activity?,
            arrayOf("android.permission.RECORD_AUDIO"),
            2,
            PermissionCallback(dialogBuilder, bean, callback, activity)
        )
    }

    // Mirrors the container for right-to-left layouts.
    fun updateLayoutDirection() {
        // The container is flipped when either it or its parent is RTL. For example, an LTR
        // container inside an RTL parent still gets scaleX -1.
        val scale = if (this.container?.layoutDirection == View.LAYOUT_DIRECTION_RTL || (this.container?.parent as View?)?.layoutDirection == View.LAYOUT_DIRECTION_RTL) -1.0f else 1.0f
        this.container?.scaleX = scale

        val layoutParams = this.container?.layoutParams
        (layoutParams as? ConstraintLayout.LayoutParams)?.let { layoutParams ->
            layoutParams.horizontalBias = 0.86f
            this.container?.layoutParams = layoutParams
        }
    }

    public final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Layout direction is inherited from ancestors, so it is checked again once the view is
        // attached and again whenever it changes.
        updateLayoutDirection()
    }

    final override fun onRtlPropertiesChanged(layoutDirection: Int) {
        super.onRtlPropertiesChanged(layoutDirection)
        updateLayoutDirection()
    }

    companion object {
        const val zero = 0
    }

    init {
        LayoutInflater.from(context).inflate(2131624084, this)
        val stopIcon = findViewById<View>(2131427559)!!
        this.stopButton = stopIcon
        val audioIconView = findViewById<AudioIconView>(2131427558)!!
        this.audioIcon = audioIconView
        val progressBar = findViewById<ProgressBar>(2131427557)!!
        this.progressBar = progressBar
        val lottieView = findViewById<LottieAnimationView>(2131428290)!!
        this.animationView = lottieView
        this.container = findViewById<View>(2131427843)

        this.animationView.setRenderMode(RenderMode.HARDWARE)
        // A cached composition is used when one exists, which avoids parsing the asset again;
        // repeatCount -1 then loops it without end.
        val composition = LottieCache.compositionCache["audio_speaking.json"] as LottieComposition?
        if (composition != null) {
            this.animationView.setComposition(composition)
        } else {
            this.animationView.setAnimation("audio_speaking.json")
        }
        this.animationView.repeatCount = -1
        this.animationView.playAnimation()

        this.stopButton.setOnClickListener(this)

        // The controller wraps the container; stop() later calls its hideHand().
        this.controller = UploadProgressCallback(null, this.container!!)

        this.updateLayoutDirection()
    }
}
