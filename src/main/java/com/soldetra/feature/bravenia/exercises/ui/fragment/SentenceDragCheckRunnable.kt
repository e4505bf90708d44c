/*
 * Judges a sentence-drag answer, but only when built with correct set to true and the stem text no
 * longer contains "___". Each option flagged for collection must show its own content; the
 * fragment then gets a green or red highlight, shows and records the result, redraws the sentence
 * and stops accepting input.
 */
package com.soldetra.feature.bravenia.exercises.ui.fragment

import com.cyvonex.aistudy.learn.databinding.FragmentSentenceDragBinding
import app.task3.UploadHelper

/**
 * 句子拖拽填空的答案检查：所有空位填完后，比对需收集选项的内容并显示对错结果。
 */
class SentenceDragCheckRunnable(
    val correct: Boolean,
    val fragment: SentenceDragFragment
) : UploadHelper() {

    override fun onFinished() {
        if (!correct) return
        val d = fragment
        val binding = d.binding as FragmentSentenceDragBinding
        val text = binding.tvStem.text.toString()
        if (text.contains("___")) return
        var allOk = true
        d.optionItems.forEach { item ->
            val op = item.option
            // Options that are null or lack collectFlag are skipped, so they can never make the
            // answer wrong.
            if (op == null || !op.collectFlag) return@forEach
            if (item.text != op.content) allOk = false
        }
        if (allOk) {
            d.highlightColor = "#2CD901"
            d.showAnswerResult(binding.layoutResult.image, true)
            d.recordAnswer(d.stemText, true)
        } else {
            d.highlightColor = "#FF2A23"
            d.showAnswerResult(binding.layoutResult.image, false)
            d.recordAnswer(d.stemText, false)
            // A wrong answer plays the wrong-answer audio 1000 ms later, after the red result is
            // already shown.
            d.mainHandler.postDelayed(Runnable {
                d.playWrongAudio()
            }, 1000L)
        }
        d.refreshSentence()
        d.interactive = false
    }
}
