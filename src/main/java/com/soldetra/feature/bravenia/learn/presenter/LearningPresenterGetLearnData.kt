/*
 * Requests round sentence data on the IO dispatcher, then either fills default images and shows
 * the data in the SentenceView or reports the error to the activity; a thrown error takes that
 * same error path, and the progress dialog is closed while a view remains attached.
 */
package com.soldetra.feature.bravenia.learn.presenter

import app.dialog.ProgressDialogHelper
import com.soldetra.feature.bravenia.learn.ui.LearningBaseActivity
import com.soldetra.feature.bravenia.learn.ui.view.SentenceView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 获取学习数据的扩展函数
 *
 * 从 bravenia 学习接口获取句子数据并交给视图展示
 */
internal suspend fun LearningRoundPresenter.loadLearnData(
    lessonId: Int?,
    roundType: String?,
    bizCode: String?
) {
    try {
        // 在 IO 线程请求接口
        val response = withContext(Dispatchers.IO) {
            // A null bizCode becomes an empty courseTypeCode, while a null lessonId or roundType
            // is kept as a null value.
            val body = mapOf(
                "lessonId" to lessonId,
                "roundType" to roundType,
                "courseTypeCode" to (bizCode ?: "")
            )
            braveNiaDebugService.value.fetchLearnData(body)
        }
        val data = response.data
        if (response.isSuccessful && data != null) {
            fillDefaultImages(data)
            (view as SentenceView?)?.showSentence(data)
        } else {
            view?.let { (it as LearningBaseActivity).onGetLearnDataError() }
        }
    } catch (e: Throwable) {
        view?.let { (it as LearningBaseActivity).onGetLearnDataError() }
    } finally {
        if (view != null) {
            ProgressDialogHelper.dismissProgress()
        }
    }
}
