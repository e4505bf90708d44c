/*
 * Loads free-trial offers for a scene and turns them into FreeTrialProductsArgs. When the response
 * carries a subscription id, the trial product and the listed products are merged into one id list
 * and their prices are queried through queryPurchases. The price cache is then updated with the
 * response and those prices. Whether that lookup came back empty is returned as priceQueryFailed.
 */
package com.soldetra.feature.pay.impl.service

import billing.queryPurchases
import com.soldetra.core.analytics.AnalyticsTracker
import com.soldetra.core.analytics.ext.trackBillingQueryDiag
import com.soldetra.feature.pay.api.FreeTrialProductsArgs
import com.soldetra.feature.pay.api.TrialInfoArgs
import com.soldetra.feature.pay.impl.data.model.toArgs
import com.soldetra.feature.pay.impl.data.repository.PayRepositoryImpl
import com.soldetra.feature.pay.impl.data.retention.PriceCache
import com.soldetra.pay.api.BillingFetchPolicy
import com.soldetra.pay.api.PaymentCallback
import billing.FreeTrialService
import timber.log.Timber

/**
 * 免费试用实现：获取试用商品信息，查询价格并更新 freeTrialDataBridge。
 *
 * 返回 currentStatus、subscriptionId、trialInfo、productList 和 productConfigVersion。
 */
class FreeTrialServiceImpl(
    private val repository: PayRepositoryImpl,
    private val payService: PaymentCallback,
    private val freeTrialDataBridge: PriceCache,
    private val analyticsTracker: AnalyticsTracker,
) : FreeTrialService {
    /**
     * Yields null when the repository call fails; otherwise it always yields args, even if the
     * price lookup throws.
     */
    override suspend fun fetchFreeTrialProducts(scene: String): FreeTrialProductsArgs? =
        repository.fetchFreeTrialProducts("ANDROID", scene).getOrNull()?.let { response ->
            val subscriptionId = response.subscriptionId

            // === 提取 productList 和 trialInfo.trialProduct，调用接口查价格，然后更新带有价格信息的共享数据桥 ===

            val subIds = if (!subscriptionId.isNullOrEmpty()) {
                val trialProductFromInfo = response.trialInfo?.trialProduct
                // The trial product comes first and is dropped when null; with trial "A" and
                // products "A","B", the distinct below gives ["A","B"].
                val allProducts = listOfNotNull(trialProductFromInfo) + response.productList
                val skuList = allProducts.map { it.platformProductId }.distinct()
                // Free-trial ids are matched on skuType after uppercasing and trimming, across the
                // trial product and the list alike.
                val freeTrialSubIds = allProducts.filter {
                    it.skuType?.uppercase()?.trim() == "FREE_TRIAL"
                }.map { it.platformProductId }.toSet()
                val productIds = skuList
                // runCatching only catches a throw. A failed query result becomes an empty list
                // without an exception, so it skips the diagnostic below but still counts as empty
                // prices.
                val queryPurchasesResult = runCatching {
                    queryPurchases(
                        payService = payService,
                        subscriptionId = subscriptionId,
                        skuList = productIds,
                        freeTrialSubIds = freeTrialSubIds,
                        fetchPolicy = BillingFetchPolicy.CACHED_OR_FETCHED,
                    ).getOrNull()?.prices ?: emptyList()
                }

                // The diagnostic uses -1 as the response code and reports the id count as both
                // list sizes.
                queryPurchasesResult.onFailure { error ->
                    Timber.w(error, "FreeTrialServiceImpl: price query failed, bridge will have empty prices")
                    // 接口失败时兜底上报
                    analyticsTracker.trackBillingQueryDiag(
                        scene = "free_trial_prefetch",
                        responseCode = -1,
                        productDetailsSize = 0,
                        iapProductListSize = productIds.size,
                        subProductDetailsSize = productIds.size,
                    )
                }

                // 获取 prices 后再更新 bridge
                val prices = queryPurchasesResult.getOrElse { emptyList() }
                // The cache is still updated with an empty list here. The flag is true only when
                // ids existed but no price came back, so no ids means false.
                if (prices.isEmpty() && productIds.isNotEmpty()) {
                    Timber.w("FreeTrialServiceImpl: resolved 0 prices for ${productIds.size} basePlanIds, UI should handle empty state")
                }
                // bridge 更新为带价格的数据
                freeTrialDataBridge.update(response, prices)
                // 返回 prices 为空标记
                prices.isEmpty() && productIds.isNotEmpty()
            } else {
                // 没有 subId 则不查价格，也不更新 bridge
                false
            }

            // subIds holds the Boolean flag, not ids; it is false when subscriptionId is null or
            // empty.
            val subIds2 = subIds


            // ===== 返回 FreeTrialProductsArgs（包含 currentStatus、基础方案信息和试用信息）=====
            FreeTrialProductsArgs(
                currentStatus = response.currentStatus,
                subscriptionId = subscriptionId,
                trialInfo = response.trialInfo?.let { trialArgs ->
                    TrialInfoArgs(
                        eligible = trialArgs.eligible,
                        displayOrientation = trialArgs.displayOrientation,
                        trialDays = trialArgs.trialDays,
                        planType = trialArgs.planType,
                        trialProduct = trialArgs.trialProduct?.toArgs(),
                    )
                },
                productList = response.productList.map { it.toArgs() },
                productConfigVersion = response.productConfigVersion,
                priceQueryFailed = subIds2,
            )
        }
}
