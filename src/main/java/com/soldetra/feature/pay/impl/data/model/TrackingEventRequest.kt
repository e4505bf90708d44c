/*
 * Gson payload for a pay-click tracking event, built through payClick, which returns null instead
 * of a request when the product's platform id or the user id is unusable.
 */
package com.soldetra.feature.pay.impl.data.model

import com.google.gson.annotations.SerializedName

data class TrackingEventRequest(
    @SerializedName("eventType") val eventType: String,
    @SerializedName("packageSkuId") val packageSkuId: Int?,
    @SerializedName("skuId") val skuId: String,
    @SerializedName("userId") val userId: String
) {
    companion object {
        private const val EVENT_PAY_CLICK = "report_pay_click"

        fun payClick(product: PayProduct, userId: String?): TrackingEventRequest? {
            // Blank counts as missing here: a platformProductId of "  " or a null userId yields no
            // event, while a null packageSkuId is still sent.
            val skuId = product.platformProductId?.takeIf { it.isNotBlank() } ?: return null
            val currentUserId = userId?.takeIf { it.isNotBlank() } ?: return null
            return TrackingEventRequest(
                eventType = EVENT_PAY_CLICK,
                packageSkuId = product.packageSkuId,
                skuId = skuId,
                userId = currentUserId
            )
        }
    }
}
