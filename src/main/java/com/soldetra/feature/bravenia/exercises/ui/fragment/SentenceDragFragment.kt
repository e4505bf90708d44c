package com.soldetra.feature.bravenia.exercises.ui.fragment

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.soldetra.feature.bravenia.exercises.bean.ExerciseData
import com.soldetra.feature.bravenia.exercises.presenter.PresenterUtils
import com.cyvonex.aistudy.learn.R
import com.cyvonex.aistudy.learn.databinding.FragmentSentenceDragBinding
import app.bridge2.SdkUtils
import app.clicks.ViewClickDispatcher
import appcontext.AppContextHolder
import density.DensityHelper

/**
 * Builds the sentence from the options in order. Options with collectFlag become blanks, and each
 * one gets a chip that fills it when tapped.
 */
class SentenceDragFragment : BaseExerciseFragment<FragmentSentenceDragBinding>() {
    private var stemText: String = ""
    private var interactive: Boolean = true
    private var highlightColor: String = "#3B66FF"
    /**
     * One holder per option, in the same order as data.options, so the sentence and the blanks
     * keep that order. Null options give an empty list.
     */
    var optionItems = arrayListOf<OptionViewHolder>()
    private var exerciseData2: ExerciseData? = null

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentSentenceDragBinding.inflate(inflater, container, false)

    /**
     * The third argument is 1 here, 2 and 3 in the image fragments.
     */
    override fun showHint(data: ExerciseData) {
        animationPlayer?.speak(
            getString(R.string.learn_ex_hint_sentence_drag),
            StemPublishRunnable(this, data, 1)
        )
    }

    override fun bindData(data: ExerciseData) {

        data.toString()
        // The error placeholder and the transform both use a 12 radius, so a failed load keeps the
        // same rounded shape.
        Glide.with(AppContextHolder.context).load(data.imageUrl)
            .error(
                SdkUtils.createRoundedIcon(
                    PresenterUtils.integerToPx(
                        12
                    )
                )
            )
            .transform(
                CenterCrop(), RoundedCorners(
                    PresenterUtils.integerToPx(
                        12
                    )
                )
            )
            .into(binding.ivImage)

        this.stemText = data.stem ?: ""
        exerciseData2 = data
        this.optionItems = data.options?.toMutableList()?.map {
            OptionViewHolder().also { holder ->
                holder.option = it.copy()
            }
        }?.toTypedArray()
            ?.toCollection(arrayListOf()) ?: arrayListOf()

        refreshSentence()
        // Only collectFlag options become chips. A null exercise or null options gives no chips.
        val filterCollected = {
            exerciseData2?.let { exerciseData2 ->
                exerciseData2.options?.let { options ->
                    exerciseData2.options?.toMutableList()?.filter { option ->
                        option.collectFlag == true
                    }?.toList() ?: arrayListOf()
                } ?: arrayListOf()
            } ?: arrayListOf()
        }()

        // Cleared first so that binding again does not add a second set of chips.
        binding.llOptions.removeAllViews()
//可选词语列表： 2f3338-字号22
        filterCollected.forEach { collected ->
            val textView = TextView(requireContext()).also {

                it.text = collected.content
                it.background = ContextCompat.getDrawable(requireContext(), R.drawable.ic_selector_opt)
                it.setTextColor(Color.parseColor("#2F3338"))
                // Size is in dip, not sp, so it ignores the user's font scale.
                it.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22f)
                it.isAllCaps = false
                it.setPadding(
                    DensityHelper.dpToPx(
                        it.context,
                        16f
                    ),
                    DensityHelper.dpToPx(
                        it.context,
                        10f
                    ),
                    DensityHelper.dpToPx(
                        it.context,
                        16f
                    ),
                    DensityHelper.dpToPx(
                        it.context,
                        10f
                    )
                )
                it.maxLines = 1
            }
            val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).also {
                it.marginEnd = DensityHelper.dpToPx(requireContext(), 26f)
            }
            textView.layoutParams = layoutParams

            binding.llOptions.addView(textView)
            // Fills the first unselected blank whose content matches the chip text, then returns,
            // so one tap fills one blank. With repeated words, each tap takes the next free match.
            // A chip with no free match does nothing.
            textView.setOnClickListener { v ->

                optionItems?.forEach { option ->
                    if (option.option?.content == textView.text && option.selected.not()) {
                        option.selected = true
                        option.text = textView.text.toString()
                        // Kept so that refreshSentence can dim this chip, and restore it when the
                        // blank is unselected.
                        option.optionView = v
                        refreshSentence()
                        return@setOnClickListener
                    }
                }
            }
        }
    }

    override fun setupViews() {
        // The id differs per fragment: 14 here, 15 and 16 in the image fragments.
        binding.trumpet.setOnClickListener(ViewClickDispatcher(this, 14))
    }

    /**
     * 给已经绘制了点击事件的可选框变灰
     */
    fun refreshSentence(){
        val textBuilder = SpannableStringBuilder()
        optionItems?.forEach { opt ->
            opt.option?.let {
                if (it.collectFlag) {
                    if(opt.selected){
                        val spanFirst: ClickableSpan = SentenceDragClickSpan(this,opt)
                        val start = textBuilder.length
                        textBuilder.append(opt.text ?: "")
                        // The span covers exactly the appended text. A null text gives an empty
                        // range.
                        textBuilder.setSpan(spanFirst, start, start+(opt.text?.length?:0), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        opt.optionView?.alpha=0.6f

                    }else{
                        // An unselected blank drops its chip link and text, so the chip returns to
                        // full alpha and can be tapped again.
                        textBuilder.append("___")
                        opt.optionView?.alpha=1.0f
                        opt.optionView=null
                        opt.text=null

                    }

                } else {
                    // Parts are joined with no separator, so any spacing must come from the option
                    // content itself.
                    textBuilder.append(it.content ?: "")
                }

            }

            binding.tvStem.setText(textBuilder)
            // Without LinkMovementMethod the ClickableSpan gets no taps.
            binding.tvStem.movementMethod = LinkMovementMethod.getInstance()

        }
    }
}
