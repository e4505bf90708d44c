package com.soldetra.feature.dalvovel.impl.data

import com.soldetra.feature.dalvovel.api.DalvoVelLockedPreviewArgs
import kotlinx.coroutines.flow.first

class DalvoVelLockedPreviewProviderImpl(
    val repository: DalvoVelLessonDetailRepositoryImpl,
) {
    /**
     * Turns the locked-lesson preview and its product offer into one flat args object.
     */
    suspend fun fetch(lessonSn: String): Result<DalvoVelLockedPreviewArgs> {
        // The flow emits exactly once, so first() returns that single Result.
        val result = repository.getLockedLessonPreview(lessonSn).first()
        // A failure passes through unchanged. An exception thrown inside map is rethrown rather
        // than wrapped. lessonSn is taken from the response, not from the argument.
        return result.map { response ->
            DalvoVelLockedPreviewArgs(
                lessonSn = response.lesson.lessonSn,
                title = response.lesson.title,
                summary = response.lesson.summary,
                coverImageUrl = response.lesson.coverImageUrl,
                previewVideoUrl = response.lesson.previewVideoUrl,
                productTag = response.lesson.productTag,
                lessonNumber = response.lesson.lessonNumber,
                unitNumber = response.lesson.unitNumber,
                levelName = response.lesson.levelName,
                productName = response.vipPlusProduct.name,
                productPrice = response.vipPlusProduct.price,
                productImageUrl = response.vipPlusProduct.imageUrl,
                productDescription = response.vipPlusProduct.description,
                batchTitle = response.vipPlusProduct.batchTitle,
                batchTime = response.vipPlusProduct.batchTime,
                marketingTag = response.vipPlusProduct.marketingTag,
                activityTagText = response.vipPlusProduct.activityTagText,
                otherPlatformSubscription = response.otherPlatformSubscription,
                otherPlatformMessage = response.otherPlatformMessage,
            )
        }
    }
}
