/*
 * A speaker icon speaks text through one shared TTS engine. Status callbacks from the engine feed
 * setPlay, which swaps between an animated wave drawable while playing and a static trumpet image
 * otherwise. The icon is mirrored horizontally in RTL layouts, both on attach and whenever the
 * layout direction changes.
 */
package com.soldetra.feature.bravenia.learn.view

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import app.tts.PlaybackListener
import app.tts.SpeechRequest
import app.tts.TtsEngine
import com.cyvonex.aistudy.learn.R
import com.cyvonex.aistudy.learn.databinding.CommonTrumpetViewBinding
import utils.isRtl

class TrumpetView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    protected val binding = CommonTrumpetViewBinding.inflate(
        LayoutInflater.from(context),
        this,
        false
    ).also { addView(it.root) }

    /**
     * Starts as null, so a first setPlay(false) still sets the static icon, while a first
     * setPlay(null) returns early.
     */
    var mCurStatus: Boolean? = null

    fun speak(text: String?) {
        // Null text is ignored, and the icon stays as it is.
        text ?: return
        val request = SpeechRequest(text)
        // The speed and voice are fixed and do not depend on the device locale.
        request.speed = 0.6f
        request.voiceType = "en-US-SaraNeural"
        // Lazily creates the shared engine instance
        if (TtsEngine.instance == null) {
            // Checking again under the class lock stops two threads from each creating an engine.
            synchronized(TtsEngine::class.java) {
                if (TtsEngine.instance == null) {
                    TtsEngine.instance = TtsEngine()
                }
            }
        }
        // The block above ensures the instance has been set before this read.
        val engine = TtsEngine.instance!!
        engine.startSynthesis(request, object : PlaybackListener {
            // Playing until the player reports it is done (status 0).
            override fun onStatus(status: Int) = setPlay(status != 0)
        })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val isRtl = isRtl()
        binding.voiceImg.scaleX = if (isRtl) -1f else 1f
    }

    override fun onRtlPropertiesChanged(layoutDirection: Int) {
        super.onRtlPropertiesChanged(layoutDirection)
        val isRtl = isRtl()
        binding.voiceImg.scaleX = if (isRtl) -1f else 1f
    }

    fun setPlay(play: Boolean?) {
        // Repeated identical statuses return here, so the wave animation is not restarted on each
        // callback.
        if (mCurStatus == play) return
        mCurStatus = play
        val voiceImg = binding.voiceImg
        if (play == true) {
            voiceImg.setImageResource(R.drawable.voice_wave_anim)
            val curDrawable = voiceImg.drawable
            // The animation starts only if the resource inflated as an AnimationDrawable.
            if (curDrawable is AnimationDrawable) {
                curDrawable.start()
            }
        } else {
            // Both false and null show the static icon.
            voiceImg.setImageResource(R.drawable.common_trumpet)
        }
    }
}
