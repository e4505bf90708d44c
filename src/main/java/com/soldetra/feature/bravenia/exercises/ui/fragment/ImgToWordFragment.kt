/*
 * Shows an image with a horizontal row of word options and grades the option the user taps.
 * setupViews builds the option adapter. Its tap listener blocks further answers, stops queued
 * playback, shows the correct or wrong feedback and then records the answer through the base
 * class. bindData loads the picture and resets the adapter for the given exercise, while showHint
 * speaks a prompt.
 */
package com.soldetra.feature.bravenia.exercises.ui.fragment

import app.density.DensityHelper
import app.bridge2.SdkUtils
import appcontext.AppContextHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.soldetra.feature.bravenia.exercises.bean.ExerciseData
import com.soldetra.feature.bravenia.exercises.presenter.PresenterUtils
import com.soldetra.feature.bravenia.exercises.ui.adapter.ImgToWordOptionAdapter
import com.cyvonex.aistudy.learn.databinding.FragmentImgToWordBinding
import speech.playback.PlaybackQueue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager

class ImgToWordFragment : BaseExerciseFragment<FragmentImgToWordBinding>() {

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentImgToWordBinding =
        FragmentImgToWordBinding.inflate(inflater, container, false)

    var optionAdapter: ImgToWordOptionAdapter? = null
    private var lastSelectedIndex = -1

    override fun setupViews() {
        optionAdapter = ImgToWordOptionAdapter().apply {
            // Correctness comes from the option's collectFlag and its content is recorded as the
            // selected key; the feedback is shown before the answer is recorded.
            listener = { option, _ ->
                canAnswer = false
                PlaybackQueue.stop(null)
                val correct = option.collectFlag
                showAnswerResult(binding.correctAnim.image, correct)
                recordAnswer(option.content, correct)
            }
        }
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = optionAdapter
        }
        binding.root.addOnLayoutChangeListener(OptionAudioLayoutListener(this))
    }

    override fun bindData(data: ExerciseData) {
        // Crops the image to fill and rounds its corners by 16 dp; a rounded icon is shown instead
        // if loading fails.
        Glide.with(this)
            .load(data.imageUrl)
            .transform(CenterCrop(), RoundedCorners(DensityHelper.dpToPx(AppContextHolder.context, 16f)))
            .error(SdkUtils.createRoundedIcon(PresenterUtils.integerToPx(16)))
            .into(binding.image)
        // Unlocks the adapter and clears any earlier selection before submitting a copy of the
        // options, so a rebind starts fresh; null options give an empty row.
        optionAdapter?.apply {
            locked = false
            selectedKeys.clear()
            submitList(data.options?.toMutableList() ?: mutableListOf())
        }
    }

    override fun showHint(data: ExerciseData) {
        // Nothing is spoken if animationPlayer has not been set.
        animationPlayer?.speak(getString(2132018057), null)
    }
}
