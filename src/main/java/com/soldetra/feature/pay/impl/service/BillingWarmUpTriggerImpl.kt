/*
 * Warms up billing: each trigger stores the account context for a signed-in user, opens the
 * billing connection and prefetches the last known products. Then, for a signed-in user outside a
 * ten-minute cooldown and with no fetch running, it loads the full catalogue on an IO scope, hands
 * the product ids to the prefetch service and prefetches again. inFlight and lastFetchTimeMs carry
 * this gating state between calls.
 */
package com.soldetra.feature.pay.impl.service

import com.soldetra.core.common.AccountHelper
import com.soldetra.core.common.AppHelper
import com.soldetra.feature.pay.impl.data.repository.PayRepositoryImpl
import com.soldetra.pay.api.ProductType
import com.soldetra.pay.internal.BillingPrefetchService
import billing.BillingWarmUp
import com.soldetra.pay.api.ProductTypeParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import timber.log.Timber
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * BillingWarmUp 实现：登录后拉取 getAllAvailableProducts 并注入 productIds 到 prefetchService。
 *
 * 已登录：getAllAvailableProducts → replaceKnownProductIds → prefetchLastKnown
 * 未登录：跳过 getAllAvailableProducts（prefetchLastKnown 已先行调用）
 * 冷却：10 分钟内只请求一次
 * 失败：不重试，等下一次 Warm-up
 */
class BillingWarmUpTriggerImpl(
    val prefetchService: BillingPrefetchService,
    private val payRepository: PayRepositoryImpl,
) : BillingWarmUp {

    /**
     * SupervisorJob keeps a failed fetch coroutine from cancelling the scope, so later triggers
     * can still launch.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /** 防重复触发：设为 true 后 fetchAll 异步执行，完成后重置 */
    private val inFlight = AtomicBoolean(false)

    /** 上次请求成功时间戳（ms），用于 10 分钟冷却判断 */
    val lastFetchTimeMs = AtomicLong(0L)

    override fun triggerWarmUp() {
        Timber.d("BillingWarmUp: triggerWarmUp called")

        // With no user, the stored account context is left unchanged, yet the warm-up and prefetch
        // below still run.
        val userId = AccountHelper.userInfo?.userId.orEmpty()
        if (userId.isNotEmpty()) {
            val localeTag = Locale.getDefault().toString()
            val countryCode = Locale.getDefault().country
            prefetchService.setAccountContext(userId, localeTag, countryCode)
        }

        prefetchService.warmUpConnection()
        // This prefetch uses the ids the service already holds; a successful fetch below calls it
        // again once new ids are stored.
        prefetchService.prefetchLastKnown()

        if (AccountHelper.userInfo?.userId.isNullOrEmpty()) {
            Timber.d("BillingWarmUp: skip fetchAll - no user logged in")
            return
        }

        // 冷却判断：10 分钟内已成功拉过 => 跳过
        if (System.currentTimeMillis() - lastFetchTimeMs.get() < 600_000L) {
            // Example: a last success at 1,000,000 ms and a call at 1,500,000 ms gives 500,000 <
            // 600,000, so the fetch is skipped; at 1,700,000 ms it proceeds. lastFetchTimeMs
            // starts at 0, so the first call always passes.
            Timber.d("BillingWarmUp: skip fetchAll - cooldown not reached")
            return
        }

        // 已登录，且未在请求中 => 异步拉取 getAllAvailableProducts
        if (!inFlight.compareAndSet(false, true)) {
            // compareAndSet claims the flag atomically, so concurrent triggers that pass the
            // cooldown start only one fetch.
            Timber.d("BillingWarmUp: skip fetchAll - already in progress")
            return
        }

        scope.launch {
            try {
                Timber.d("BillingWarmUp: fetching getAllAvailableProducts...")
                // Products whose parsed type is neither SUBS nor INAPP land in neither list.
                // Free-trial ids come from all products whose skuType, uppercased and trimmed, is
                // FREE_TRIAL, so " free_trial" matches.
                payRepository.fetchAllAvailableProducts("ANDROID").fold(
                    onSuccess = { result ->
                        val subscriptionId = result.subscriptionId
                        if (result.productList.isEmpty()) {
                            // Returning here leaves the known ids and lastFetchTimeMs unchanged,
                            // so the next trigger fetches again.
                            Timber.d("BillingWarmUp: getAllAvailableProducts returned empty list")
                            // 空列表不更新缓存
                            return@fold
                        }

                        val skuListSubs = result.productList
                            .filter { ProductTypeParser.parseProductType(it.productType) == ProductType.SUBS }
                            .map { it.platformProductId }
                        val skuListInapp = result.productList
                            .filter { ProductTypeParser.parseProductType(it.productType) == ProductType.INAPP }
                            .map { it.platformProductId }

                        // freeTrialSkus = productList 中 skuType == "FREE_TRIAL" 的商品
                        val freeTrialSkus = result.productList
                            .filter { it.skuType?.uppercase()?.trim() == "FREE_TRIAL" }
                            .map { it.platformProductId }.toSet()

                        Timber.d("BillingWarmUp: getAllAvailableProducts success - subs=$skuListSubs, inapps=$skuListInapp, freeTrials=$freeTrialSkus, subId=$subscriptionId")

                        // 先通知版本变更，再注入 productIds
                        result.productConfigVersion?.let { version ->
                            prefetchService.onProductConfigVersionChanged(version)
                        }
                        // 注入 productIds 到预取服务
                        prefetchService.replaceKnownProductIds(
                            subscriptionId,
                            skuListSubs,
                            skuListInapp,
                            freeTrialSkus,
                        )

                        // 全量拉取成功后立即预取
                        prefetchService.prefetchLastKnown()
                        lastFetchTimeMs.set(System.currentTimeMillis())
                        Timber.d("BillingWarmUp: getAllAvailableProducts stored and prefetch triggered")
                    },
                    onFailure = {
                        Timber.w(it, "BillingWarmUp: getAllAvailableProducts failed, will retry next warm-up")
                        // 不更新 lastFetchTimeMs => 下次 warm-up 不会冷却，会重试
                    }
                )
            } finally {
                // finally releases the flag after success, failure or a throw; without it, no
                // later trigger could fetch.
                inFlight.set(false)
            }
        }
    }
}
