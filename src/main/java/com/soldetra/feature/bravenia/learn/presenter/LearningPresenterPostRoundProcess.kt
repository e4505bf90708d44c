/*
 * Posts a round progress record on the IO dispatcher, discarding the response and swallowing every
 * thrown error.
 */
package com.soldetra.feature.bravenia.learn.presenter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 上报学习轮次进度的扩展函数
 *
 * 仅在有值时附带跟读耗时与准确率
 */
internal suspend fun LearningRoundPresenter.postRoundProcessRecord(
    lessonId: Int?,
    roundType: String?,
    speakingTime: Int?,
    accuracyRate: Double?
) {
    try {
        // 在 IO 线程请求接口
        withContext(Dispatchers.IO) {
            val body = mutableMapOf<String, Any?>(
                "lessonId" to lessonId,
                "roundType" to roundType
            )
            // Unlike lessonId and roundType, these keys are added only when non-null, so a missing
            // value is left out rather than sent as null.
            if (speakingTime != null) body["speakingTime"] = speakingTime
            if (accuracyRate != null) body["accuracyRate"] = accuracyRate
            braveNiaDebugService.value.postRoundProcess(body)
        }
    } catch (_: Throwable) {
        // 上报失败时静默处理
    }
}
