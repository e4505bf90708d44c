/*
 * Carries lesson details and purchase-offer data for a locked lesson preview, in a form that can
 * travel in a Bundle or Intent.
 */
package com.soldetra.feature.dalvovel.api

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcel code is generated from the primary constructor properties, so only fields declared there
 * are carried.
 */
@Parcelize
data class DalvoVelLockedPreviewArgs(
    val lessonSn: String,
    val lessonNumber: String,
    val lessonName: String,
    val lessonTopic: String?,
    val coverImageUrl: String?,
    val levelValue: Int?,
    val previewWords: String?,
    val previewSentence: String?,
    val learningObjectives: String?,
    val subscriptionId: String?,
    val platformProductId: String,
    val productName: String,
    val productType: String,
    val serverProductId: Int?,
    val upgradeType: String? = null,
    val packageSkuId: Int? = null,
    val skuType: String? = null,
    val otherPlatformSubscription: Boolean = false,
    val otherPlatformMessage: String? = null
) : Parcelable
