package com.soldetra.feature.pay.api

import kotlinx.parcelize.Parcelize
import android.os.Parcelable

/**
 * 支付产品信息
 */
@Parcelize
data class PayProductArgs(
    val productId: Int,
    val platformProductId: String,
    val productType: String,
    val productName: String,
    val productDesc: String,
    val badge: String? = null,
    val periodUnit: String? = null,
    val periodCount: Int? = null,
    val periodKey: String? = null,
    val periodLabel: String? = null,
    val upgradeType: String? = null,
    val packageSkuId: Int? = null,
    val skuType: String? = null,
    val originalPriceFactor: Float = 0.5f
) : Parcelable
