/*
 * Models one purchasable product as Gson reads it from JSON under the @SerializedName keys, and
 * toArgs later copies it into PayProductArgs. The raw price factor is private and is exposed only
 * through a getter that supplies a default.
 */
package com.soldetra.feature.pay.impl.data.model

import com.google.gson.annotations.SerializedName

/**
 * The private _originalPriceFactor takes the serialized originalPriceFactor key, so the public
 * property is computed on each read, not stored: a body without that key gives 0.5f, while 0.8
 * gives 0.8f.
 */
data class PayProduct(
    @SerializedName("productId") val productId: Int,
    @SerializedName("platformProductId") val platformProductId: String,
    @SerializedName("productType") val productType: String,
    @SerializedName("productName") val productName: String,
    @SerializedName("productDesc") val productDesc: String,
    @SerializedName("badge") val badge: String? = null,
    @SerializedName("periodUnit") val periodUnit: String? = null,
    @SerializedName("periodCount") val periodCount: Int? = null,
    @SerializedName("periodKey") val periodKey: String? = null,
    @SerializedName("periodLabel") val periodLabel: String? = null,
    @SerializedName("upgradeType") val upgradeType: String? = null,
    @SerializedName("packageSkuId") val packageSkuId: Int? = null,
    @SerializedName("skuType") val skuType: String? = null,
    @SerializedName("originalPriceFactor") private val _originalPriceFactor: Float? = null,
) {
    /**
     * 原价系数，缺省时为 0.5。
     */
    val originalPriceFactor: Float
        get() = _originalPriceFactor ?: 0.5f
}
