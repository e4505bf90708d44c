/*
 * Shows a sentence above a horizontal row of image choices and grades a single pick. Tapping an
 * image blocks further answers and stops queued playback. It then shows the result on the
 * correct-answer animation image, based on the item's collectFlag, and records the item's content
 * together with that result.
 */
package com.soldetra.feature.bravenia.exercises.ui.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.soldetra.feature.bravenia.exercises.bean.ExerciseData
import com.soldetra.feature.bravenia.exercises.ui.adapter.ImageOptionsAdapter
import com.cyvonex.aistudy.learn.R
import com.cyvonex.aistudy.learn.databinding.FragmentSentenceToImgBinding
import app.clicks.ViewClickDispatcher
import speech.playback.PlaybackQueue

class SentenceToImgFragment : BaseExerciseFragment<FragmentSentenceToImgBinding>() {
    /**
     * Created in setupViews. Because it is lateinit, a bindData call before setupViews would throw
     * instead of skipping the list.
     */
    private lateinit var imageOptionsAdapter: ImageOptionsAdapter

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentSentenceToImgBinding.inflate(inflater, container, false)

    override fun showHint(data: ExerciseData) {
        animationPlayer?.speak(
            getString(R.string.learn_ex_hint_get_related_image),
            StemPublishRunnable(this, data, 2)
        )
    }

    override fun bindData(data: ExerciseData) {
        binding.tvStem.text = data.stem
        imageOptionsAdapter.submitList(data.options?.toMutableList())
    }

    override fun setupViews() {
        imageOptionsAdapter = ImageOptionsAdapter().also { adapter ->
            adapter.listener = { item, _ ->
                canAnswer = false
                PlaybackQueue.stop(null)
                val correctAnswer = item.collectFlag
                val targetImage = binding.correctAnim.image
                showAnswerResult(targetImage, correctAnswer)
                recordAnswer(item.content, correctAnswer)
            }
        }
        binding.rvOptions.apply {
            layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = imageOptionsAdapter
        }

        binding.trumpet.setOnClickListener(ViewClickDispatcher(this, 15))
    }
}
