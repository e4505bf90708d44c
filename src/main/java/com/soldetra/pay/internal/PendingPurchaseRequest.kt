package com.soldetra.pay.internal

import com.soldetra.pay.api.ProductType
import kotlinx.coroutines.CompletableDeferred

/**
 * 待处理的购买请求。
 *
 * 封装一次购买流程的上下文信息，供购买结果回调时匹配结果使用。
 *
 * @property expectedProductId 本次购买期望的产品 ID
 * @property expectedProductType 本次购买期望的产品类型
 * @property expectedOrderId 期望的订单号，可为 null
 * @property oldPurchaseToken 旧的 purchaseToken，可为 null
 * @property deferred 购买流程等待结果所用的 Deferred
 */
data class PendingPurchaseRequest(
    val expectedProductId: String,
    val expectedProductType: ProductType,
    val expectedOrderId: String?,
    val oldPurchaseToken: String?,
    val deferred: CompletableDeferred<BillingState>
)
