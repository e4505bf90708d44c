/*
 * Runs one deferred step chosen by type. Types 0 to 3 cast target to a specific exercise fragment
 * and, if it is resumed and canAnswer holds, queue the ExerciseData stem with that fragment's stem
 * play view. Any other type counts calls in a shared Ref.IntRef and releases a WordDetailView. It
 * runs either directly through onFinished or as a PlaybackListener, where only status 0 triggers
 * it. A target or data of the wrong class for the given type throws ClassCastException.
 */
package com.soldetra.feature.bravenia.exercises.ui.fragment

import com.soldetra.feature.bravenia.exercises.bean.ExerciseData
import com.soldetra.feature.bravenia.learn.ui.view.WordDetailView
import com.cyvonex.aistudy.learn.databinding.FragmentSentenceDragBinding
import com.cyvonex.aistudy.learn.databinding.FragmentSentenceToImgBinding
import com.cyvonex.aistudy.learn.databinding.FragmentWordToImgBinding
import com.cyvonex.aistudy.learn.databinding.LearnFragmentAudioToImgBinding
import kotlin.jvm.internal.Ref
import speech.playback.PlaybackQueue
import app.task3.UploadHelper
import app.tts.PlaybackListener

/**
 * 按 type 分派的回调：0~3 在对应练习页可答题时播放题干音频，
 * 其余类型累计 WordDetailView 的完成次数。
 */
class StemPublishRunnable(
    val target: Any,
    val data: Any,
    val type: Int
) : UploadHelper(), PlaybackListener {

    /** Used as a speech callback: the work runs once the speech is done (status 0). */
    override fun onStatus(status: Int) {
        if (status == 0) onFinished()
    }

    override fun onFinished() {
        when (type) {
            0 -> {
                val d = target as AudioToImgFragment
                // A fragment that is not resumed, or whose canAnswer is false, gets no playback,
                // and a null stem also ends silently.
                if (!d.isResumed || !d.canAnswer) return
                val stem = (data as ExerciseData).stem ?: return
                PlaybackQueue.start(linkedMapOf(stem to (d.binding as LearnFragmentAudioToImgBinding).ivStemPlay))
            }
            1 -> {
                val d = target as SentenceDragFragment
                if (!d.isResumed || !d.canAnswer) return
                val stem = (data as ExerciseData).stem ?: return
                PlaybackQueue.start(linkedMapOf(stem to (d.binding as FragmentSentenceDragBinding).ivStemPlay))
            }
            2 -> {
                val d = target as SentenceToImgFragment
                if (!d.isResumed || !d.canAnswer) return
                val stem = (data as ExerciseData).stem ?: return
                PlaybackQueue.start(linkedMapOf(stem to (d.binding as FragmentSentenceToImgBinding).ivStemPlay))
            }
            3 -> {
                val d = target as WordToImgFragment
                if (!d.isResumed || !d.canAnswer) return
                val stem = (data as ExerciseData).stem ?: return
                PlaybackQueue.start(linkedMapOf(stem to (d.binding as FragmentWordToImgBinding).ivStemPlay))
            }
            else -> {
                // WordDetailView case：第二次及之后的回调才结束播放
                (target as Ref.IntRef).element += 1
                // From a counter at 0, the first call makes it 1 and does nothing, and the second
                // makes it 2, clears animating and proceeds; each later call proceeds again.
                if (target.element > 1) {
                    (data as WordDetailView).animating = false
                    WordDetailView.proceed(data as WordDetailView)
                }
            }
        }
    }
}
