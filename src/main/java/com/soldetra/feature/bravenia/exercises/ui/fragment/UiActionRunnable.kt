/*
 * Runs one UI step chosen by type: 0 queues the audio of the ImgToWord options whose rows are laid
 * out, 1 marks the activity's cohesive step done and tries to show word details, 2 opens the
 * sentence's store link or sets pendingJump, and other types make a WordDetailView proceed.
 */
package com.soldetra.feature.bravenia.exercises.ui.fragment

import app.tts.PlaybackListener
import com.soldetra.feature.bravenia.exercises.bean.Option
import com.soldetra.feature.bravenia.exercises.ui.adapter.ImgToWordOptionAdapter
import com.soldetra.feature.bravenia.learn.ui.LearningBaseActivity
import com.soldetra.feature.bravenia.learn.ui.SentenceLearningActivity
import com.soldetra.feature.bravenia.learn.ui.view.WordDetailView
import com.soldetra.feature.bravenia.learn.view.TrumpetView
import com.cyvonex.aistudy.learn.databinding.FragmentImgToWordBinding
import app.navigation.NavigationHelper
import speech.playback.PlaybackQueue
import app.task3.UploadHelper

/**
 * 按 type 分派的界面回调：播放选项音频、继续学习流程、执行商店跳转，
 * 或交给 WordDetailView 处理。
 */
class UiActionRunnable(
    val target: Any,
    val type: Int
) : UploadHelper(), PlaybackListener {

    /** As a speech callback it runs once playback is done (status 0, always the last one). */
    override fun onStatus(status: Int) {
        if (status == 0) onFinished()
    }

    override fun onFinished() {
        when (type) {
            0 -> {
                // ImgToWordFragment
                val d = target as ImgToWordFragment
                if (!d.isResumed || !d.canAnswer) return
                val adapter = d.optionAdapter ?: return
                val binding = d.binding as FragmentImgToWordBinding
                val rv = binding.recyclerView
                val entries = linkedMapOf<String, TrumpetView>()
                // Positions are walked in list order, so the LinkedHashMap plays options in the
                // order they are displayed; if two options share content, the later row's view
                // replaces the earlier one in the same slot.
                for (i in 0 until adapter.itemCount) {
                    val vh = rv.findViewHolderForAdapterPosition(i) as? ImgToWordOptionAdapter.OptionViewHolder
                    val opt = adapter.currentList[i] as Option
                    val content = opt.content ?: continue
                    // findViewHolderForAdapterPosition returns null for rows that are not laid
                    // out, so off-screen options get no entry and are not played.
                    if (vh != null) {
                        entries[content] = vh.binding.imgToWordTrumpetView
                    }
                }
                PlaybackQueue.start(entries)
            }
            1 -> {
                val d = target as LearningBaseActivity
                d.cohesiveDone = true
                LearningBaseActivity.tryShowWordDetail(d)
            }
            2 -> {
                val d = target as SentenceLearningActivity
                // When the activity is not resumed, only pendingJump is set; when it is resumed, a
                // null sentenceBean or storeJumpUrl returns without navigating or setting
                // pendingReview.
                if (d.resumed) {
                    val url = d.sentenceBean?.storeJumpUrl ?: return
                    NavigationHelper.navigateTo(d, url)
                    d.pendingReview = true
                    "执行跳转 ".plus(url)
                } else {
                    d.pendingJump = true
                }
            }
            else -> {
                // WordDetailView case
                WordDetailView.proceed(target as WordDetailView)
            }
        }
    }
}
