/*
 * Fetches a locked lesson's preview from the repository and flattens it into one args object for
 * the preview screen. The lesson fields and the VIP-plus product fields of the response are copied
 * side by side. fetch reads a single value from the repository's flow and passes a success through
 * toArgs, leaving a failure as it is.
 */
package com.soldetra.feature.dalvovel.impl.data

import app.dalvovel.dto.LockedPreviewResponse
import com.soldetra.feature.dalvovel.api.DalvoVelLockedPreviewArgs
import kotlinx.coroutines.flow.first

class DalvoVelLockedPreviewProviderImpl(
    val repository: DalvoVelLessonDetailRepositoryImpl,
) {
    suspend fun fetch(lessonSn: String): Result<DalvoVelLockedPreviewArgs> {
        // Only the first emitted value is used, so later emissions are ignored; first throws if
        // the flow completes without emitting.
        val result = repository.getLockedLessonPreview(lessonSn).first()
        // Result.map transforms only a success; a failure keeps its original exception.
        return result.map { response -> toArgs(response) }
    }

    /**
     * toArgs needs no provider instance, so any locked-preview response can be converted with it.
     */
    companion object {
        /** The preview screen's args from a locked-preview response: the lesson and its VIP offer. */
        fun toArgs(response: LockedPreviewResponse): DalvoVelLockedPreviewArgs =
            DalvoVelLockedPreviewArgs(
                lessonSn = response.lesson.lessonSn,
                lessonNumber = response.lesson.lessonNumber,
                lessonName = response.lesson.lessonName,
                lessonTopic = response.lesson.lessonTopic,
                coverImageUrl = response.lesson.coverImageUrl,
                levelValue = response.lesson.levelValue,
                previewWords = response.lesson.previewWords,
                previewSentence = response.lesson.previewSentence,
                learningObjectives = response.lesson.learningObjectives,
                subscriptionId = response.vipPlusProduct.subscriptionId,
                platformProductId = response.vipPlusProduct.platformProductId,
                productName = response.vipPlusProduct.productName,
                productType = response.vipPlusProduct.productType,
                serverProductId = response.vipPlusProduct.productId,
                upgradeType = response.vipPlusProduct.upgradeType,
                packageSkuId = response.vipPlusProduct.packageSkuId,
                skuType = response.vipPlusProduct.skuType,
                otherPlatformSubscription = response.otherPlatformSubscription,
                otherPlatformMessage = response.otherPlatformMessage,
            )
    }
}
