/*
 * Drives one learning round for the activity: it starts loading the round's data, records the
 * round once it ends, and patches missing images and sentences in loaded data. Both network paths
 * run in the activity's lifecycleScope, so their work is cancelled when the activity is destroyed,
 * and neither returns a result to the caller.
 */
package com.soldetra.feature.bravenia.learn.presenter

import androidx.lifecycle.lifecycleScope
import base.BasePresenter
import com.soldetra.feature.bravenia.learn.bean.SentenceBean
import com.soldetra.feature.bravenia.learn.ui.LearningBaseActivity
import kotlinx.coroutines.launch

class LearningRoundPresenter(val activity: LearningBaseActivity) : BasePresenter() {
    /**
     * Built only on first access, not when the presenter is constructed.
     */
    val braveNiaDebugService = lazy(BraveNiaDebugServiceLambda(this))

    /**
     * 加載學習數據
     */
    fun loadLearnData(roundType: String, scheduleId: String?, interval: Int?) {
        activity.lifecycleScope.launch {
            // The request itself is the extension in LearningPresenterGetLearnData.kt: the round
            // of this lesson (interval) and course (scheduleId) is shown, or the load error.
            loadLearnData(interval, roundType, scheduleId)
        }
    }


    /**
     * 完成回合後的處理
     */
    fun postRoundProcess(lessonId: Int?, roundType: String, source: Int?) {
        activity.lifecycleScope.launch {
            try {
                // Without a lesson id nothing is recorded; return@launch ends only this coroutine.
                if (lessonId == null) {
                    GLogTool.uploadInfo("postRoundProcess error lessonId == null");
                    return@launch
                };
                postRoundProcessRecord(lessonId, roundType, source, null)
            } catch (e: Exception) {
                GLogTool.uploadInfo("postRoundProcess error ${e.message}");
            }
        }
    }

    //region Debug
    /**
     * 檢查並填充默認圖片
     * 如果圖片地址為 null 或空，則使用默認圖片地址
     */
    fun fillDefaultImages(sentenceBean: SentenceBean) {
        val defaultImageUrl = "https://img.example/upload/images/0a7aed6e-1e1a-46b6-93c4-a351b36da6c3.png"
        val defaultSentence = "Today's mission is to respond to the friendly greetings on the island. Pack them into your word backpack and let's set off together!"

        // Edits the bean in place; if roundData is null nothing changes.
        sentenceBean.roundData?.let { roundData ->
            // 檢查 roundData 的 imageUrl
            if (roundData.imageUrl.isNullOrBlank()) {
                roundData.imageUrl = defaultImageUrl
            }

            // 檢查 roundData 的 cohesiveSentence
            if (roundData.cohesiveSentence.isNullOrBlank()) {
                roundData.cohesiveSentence = defaultSentence
            }

            // 檢查 wordDataList 中的 imageUrl
            roundData.wordDataList?.forEach { wordData ->
                if (wordData?.imageUrl.isNullOrBlank()) {
                    wordData?.imageUrl = defaultImageUrl
                }
            }

            // 檢查 sentenceDataList 中的 imageUrl
            roundData.sentenceDataList?.forEach { sentenceData ->
                sentenceData?.sentenceList?.forEach { wordData ->
                    if (wordData?.imageUrl.isNullOrBlank()) {
                        wordData?.imageUrl = defaultImageUrl
                    }
                }
            }
        }
    }
    //endregion
}
