/*
 * Fills a card with a word or sentence, a meaning line built from part of speech and translation,
 * an optional rounded image, and a voice icon that follows a playback status. The icon is mirrored
 * for right-to-left layouts after binding, on attach, on layout-direction changes and after each
 * icon swap.
 */
package com.soldetra.feature.bravenia.learn.ui.view

import android.app.Activity
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.text.BidiFormatter
import android.text.TextDirectionHeuristics
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import appcontext.AppContextHolder as AppContext
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.soldetra.feature.bravenia.learn.bean.WordData
import com.cyvonex.aistudy.learn.databinding.LearnWordDetailCardContentBinding
import app.density.DensityHelper
import utils.isRtl

class WordDetailCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = DEFAULT_FLAG
) : ConstraintLayout(context, attrs, defStyleAttr){

    val binding: LearnWordDetailCardContentBinding

    init {
        binding = LearnWordDetailCardContentBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun bindWord(wordData: WordData, showType: String) {
        // Only the exact value "WORDS" shows the word; any other showType shows the sentence.
        val isWords = showType == "WORDS"
        if (isWords) {
            binding.wordText.text = wordData.word
        } else {
            binding.wordText.text = wordData.sentence
        }

        val rtl = isRtl()
        // The line is laid out left-to-right in both directions, and RTL order comes from the
        // string order built below.
        binding.meaningText.textDirection = View.TEXT_DIRECTION_LTR

        val pos = wordData.posType.trim()
        val trans = wordData.translation.trim()
        val bidi = BidiFormatter.getInstance(false)
        // Bidi isolation keeps each part from reordering across the space; e.g. pos "n." and
        // translation "apple" give "n. apple" in LTR and "apple n." in RTL. If either part is
        // empty after trimming, the other is shown alone.
        binding.meaningText.text = when {
            pos.isEmpty() -> trans
            trans.isEmpty() -> pos
            rtl -> {
                val left = bidi.unicodeWrap(trans, TextDirectionHeuristics.FIRSTSTRONG_RTL)
                val right = bidi.unicodeWrap(pos, TextDirectionHeuristics.LTR)
                "$left $right"
            }
            else -> {
                val left = bidi.unicodeWrap(pos, TextDirectionHeuristics.LTR)
                val right = bidi.unicodeWrap(trans, TextDirectionHeuristics.FIRSTSTRONG_LTR)
                "$left $right"
            }
        }


        if (wordData.imageUrl.isNullOrEmpty()) {
            binding.wordImg.visibility = View.GONE
        } else {
            binding.wordImg.visibility = View.VISIBLE
            // Only load image if context is valid
            val activity = context as? Activity
            // Loads only when the context is not an Activity or the Activity is still alive;
            // otherwise the view is cleared but stays visible.
            if (activity == null || (!activity.isDestroyed && !activity.isFinishing)) {
                Glide.with(this)
                    .load(wordData.imageUrl)
                    .transform(CenterCrop(), RoundedCorners(DensityHelper.dpToPx(AppContext.context, 20f)))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(binding.wordImg)
            } else {
                binding.wordImg.setImageDrawable(null)
            }
        }
        updateDirection()
        // Click listeners
        binding.voiceImg.setOnClickListener {
        }
    }


    fun updateDirection() {
        // Mirror the voice icon in RTL
        binding.voiceImg.scaleX = if (isRtl()) -1f else 1f
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateDirection()
    }

    /**
     * Runs when the resolved direction changes, so the mirroring follows it.
     */
    override fun onRtlPropertiesChanged(layoutDirection: Int) {
        super.onRtlPropertiesChanged(layoutDirection)
        updateDirection()
    }

    fun setOnCardClickListener(onCardClickListener: OnClickListener?) {
        binding.cardLayout.setOnClickListener(onCardClickListener)
    }

    fun setVoiceStatus(status: Int) {

        // Status 2 shows the animated icon and starts it if it is an AnimationDrawable; any other
        // value shows the static icon.
        if(status == 2){
            binding.voiceImg.setImageResource(2131232858)
            val anim = binding.voiceImg.drawable as? AnimationDrawable
            anim?.start()
        }else{
            binding.voiceImg.setImageResource(2131232848)
        }
        updateDirection()
    }
    companion object {
        /**
         * Default style attribute used by the constructors.
         */
        const val DEFAULT_FLAG: Int = 0
    }
    fun getWordText(): String {
        // Returns what bindWord displayed, either the word or the sentence.
        return binding.wordText.text.toString()
    }
}
