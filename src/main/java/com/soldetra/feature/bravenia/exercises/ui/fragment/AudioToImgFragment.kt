/*
 * Runs an exercise where the learner hears a prompt and picks the matching image from a horizontal
 * list. setupViews builds the adapter and must run before bindData, which resets the adapter's
 * lock and selection and then submits the new options. showHint speaks the stem text through
 * animationPlayer and passes StemPublishRunnable as the second argument. Tapping the listen button
 * goes through ViewClickDispatcher with code 13.
 */
package com.soldetra.feature.bravenia.exercises.ui.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.clicks.ViewClickDispatcher
import com.soldetra.feature.bravenia.exercises.bean.ExerciseData
import com.soldetra.feature.bravenia.exercises.ui.adapter.ImageOptionsAdapter
import com.cyvonex.aistudy.learn.R
import com.cyvonex.aistudy.learn.databinding.LearnFragmentAudioToImgBinding
import speech.playback.PlaybackQueue

class AudioToImgFragment : BaseExerciseFragment<LearnFragmentAudioToImgBinding>() {

    lateinit var imageOptionsAdapter: ImageOptionsAdapter

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) = LearnFragmentAudioToImgBinding.inflate(inflater, container, false)

    override fun showHint(data: ExerciseData) {
        animationPlayer?.speak(
            getString(R.string.learn_audio_to_img_stem),
            StemPublishRunnable(this, data, 0)
        )
    }

    override fun setupViews() {
        imageOptionsAdapter = ImageOptionsAdapter().apply {
            // On a pick, further answers are blocked and queued playback is stopped; the result
            // animation and the recorded answer both use the option's collectFlag.
            listener = { item, _ ->
                canAnswer = false
                PlaybackQueue.stop(null)
                showAnswerResult(binding.exBottomCorrectAnim.image, item.collectFlag)
                recordAnswer(item.content, item.collectFlag)
            }
        }
        binding.dragRecycleView.layoutManager = LinearLayoutManager(binding.dragRecycleView.context, RecyclerView.HORIZONTAL, false)
        binding.dragRecycleView.adapter = imageOptionsAdapter
        binding.audioToImageRtvListen.setOnClickListener(ViewClickDispatcher(this, 13))
    }

    override fun bindData(data: ExerciseData) {
        // A null options list becomes an empty list, which clears the adapter.
        val optimizedOptions = data.options?.toMutableList() ?: mutableListOf()
        imageOptionsAdapter.locked = false
        // Clearing before submitList keeps keys from the previous question from marking rows in
        // this one.
        imageOptionsAdapter.selectedKeys.clear()
        imageOptionsAdapter.submitList(optimizedOptions)

    }
}
