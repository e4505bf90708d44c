/*
 * Keeps product and price data in memory for each PaywallSource, so retention paywalls can be
 * shown from cache. It fills the cache by fetching free-trial products from the repository and
 * then querying their prices through billing. Every read and write of the cache holds lock and
 * first calls invalidateStale, which empties it when the signed-in user id or the prefetch config
 * version changes. prefetch and fetchInternal delegate to fetchWithResult and then read the cache
 * again, and getCachedProducts reads it without suspending. An entry with no prices counts as a
 * miss, but its product response is kept so a later call only repeats the price query.
 */
package com.soldetra.feature.pay.impl.data.retention

import billing.queryPurchases
import com.soldetra.core.analytics.ext.PaywallSource
import com.soldetra.core.common.AccountHelper
import com.soldetra.core.common.AppHelper
import com.soldetra.feature.pay.impl.data.retention.PriceResult.Failure
import com.soldetra.feature.pay.impl.data.retention.PriceResult.PriceFallback
import com.soldetra.feature.pay.impl.data.retention.PriceResult.Success
import com.soldetra.feature.pay.impl.data.repository.PayRepositoryImpl
import com.soldetra.pay.api.BillingFetchPolicy
import com.soldetra.pay.api.PaymentCallback
import com.soldetra.pay.internal.BillingPrefetchService
import timber.log.Timber
import java.util.Locale

/**
 * 挽留弹窗产品缓存
 *
 * 设计原则:
 * - 每个 PaywallSource 独立缓存产品数据
 * - 缓存在内存中
 * - 线程安全的存取操作
 * - 缓存命中时可同步读取（[getCachedProducts]）
 */
class RetentionProductsCache(
  private val repository: PayRepositoryImpl,
  private val payService: PaymentCallback,
  private val prefetchService: BillingPrefetchService,
) {

  /** 按来源缓存 — 每个来源有独立缓存 */
  internal val cache = LinkedHashMap<PaywallSource, CachedProducts>()
  /**
   * Guards cache, cachedUserId and cachedConfigVersion; invalidateStale writes all three, so it
   * must never run outside this lock.
   */
  internal val lock = Any()

  /** 追踪缓存所属用户 ID — 切换用户时清除缓存 */
  private var cachedUserId: String? = null
  /** 追踪缓存时的产品配置版本 — 版本变化时清除缓存 */
  private var cachedConfigVersion: String? = null

  /**
   * 检查用户是否切换或产品配置版本变化，如有变化则清除缓存。
   * 必须在 lock 内调用。
   */
  internal fun invalidateStale() {
    val currentUserId = AccountHelper.userInfo?.userId
    // Signing out also counts as a change: a user id going from "u1" to null clears the cache and
    // records null.
    if (currentUserId != cachedUserId) {
      cache.clear()
      cachedUserId = currentUserId
    }
    val currentVersion = prefetchService.cacheManager.configVersion
    // A null version neither clears the cache nor overwrites the recorded version, so a version
    // that goes briefly null and then returns to its old value clears nothing.
    if (currentVersion != null && currentVersion != cachedConfigVersion) {
      cache.clear()
      cachedConfigVersion = currentVersion
      Timber.d("RetentionProductsCache cleared: product config version changed to $currentVersion")
    }
  }

  /**
   * 获取产品数据 - 缓存优先，未命中则拉取一次。
   *
   * 策略：
   * 1. 缓存命中 → 立即返回 CachedProducts
   * 2. 缓存未命中 → 通过 [fetchWithResult] 拉取一次，再读缓存返回
   * 3. 拉取后缓存仍无价格 → 返回 null
   *
   * @param source PaywallSource
   * @param price 价格参数
   * @return CachedProducts 或 null（拉取失败）
   */
  suspend fun fetchInternal(source: PaywallSource, price: String): CachedProducts? {
    // 缓存命中 — 必须有非空 prices，否则视为缓存缺失
    synchronized(lock) {
      invalidateStale()
      // The return inside synchronized leaves fetchInternal directly, and the lock is released on
      // the way out.
      cache[source]?.takeIf { it.prices.isNotEmpty() }?.let { return it }
    }

    // 缓存未命中 → 拉取一次（结果写入缓存）
    fetchWithResult(source, price)

    // 拉取后 → 返回缓存
    return synchronized(lock) {
      // The result of fetchWithResult is ignored here; Failure leaves no entry and PriceFallback
      // leaves one with empty prices, so both yield null.
      invalidateStale()
      cache[source]?.takeIf { it.prices.isNotEmpty() }
    }
  }

  /**
   * 获取产品数据并返回详细的成功/失败信息
   *
   * 与 [fetchInternal] 不同，此方法返回区分失败类型的结果：
   * - 结构性失败：API 错误、空产品列表、subscriptionId 为空或期间切换了用户 → [Failure]
   * - 价格查询失败：产品仍被缓存，下次调用时重试价格 → [PriceFallback]
   *
   * @param source PaywallSource
   * @param price 价格参数
   * @return [Success] 包含产品和价格，[PriceFallback] 包含产品但无价格，[Failure] 产品 fetch 失败
   */
  suspend fun fetchWithResult(source: PaywallSource, price: String): PriceResult {
    // Captured before any suspending call, so it can be compared after the price query to detect a
    // user switch.
    val userIdAtStart = AccountHelper.userInfo?.userId

    // 第一步：拉取产品（如果缓存没有）
    val existing = synchronized(lock) {
      invalidateStale()
      cache[source]
    }
    // An entry with empty prices falls through, and its response is reused below, so only the
    // price query runs again.
    if (existing != null && existing.prices.isNotEmpty()) {
      return Success(existing.response, existing.prices)
    }

    val response = existing?.response ?: run {
      // 拉取新产品
      val result = repository.fetchFreeTrialProducts("ANDROID", price)
      if (result.isFailure) {
        Timber.e("RetentionProductsCache: fetchWithResult fetchFreeTrialProducts failed: ${result.exceptionOrNull()?.message}")
        return Failure
      }
      val resp = result.getOrNull()
      if (resp == null || resp.productList.isEmpty()) {
        Timber.e("RetentionProductsCache: fetchWithResult response is null or productList is empty")
        return Failure
      }
      // A response is only cached after passing this check, so the !! on subscriptionId cannot
      // throw, whether the response is cached or fresh.
      if (resp.subscriptionId.isNullOrEmpty()) {
        Timber.e("RetentionProductsCache: fetchWithResult subscriptionId is null or empty")
        return Failure
      }
      resp
    }

    // 第二步：查询价格
    val subscriptionId = response.subscriptionId!!
    val productList = response.productList
    // 试用产品（如有）排在常规产品之前
    val allProducts = listOfNotNull(response.trialInfo?.trialProduct) + productList
    val allBasePlanIds = allProducts.map { it.platformProductId }.toList()
    // The comparison ignores case and surrounding spaces, so a skuType of " free_trial" matches,
    // while a null skuType never does.
    val freeTrialBasePlanIds = allProducts
      .filter { it.skuType?.uppercase(Locale.ROOT)?.trim() == "FREE_TRIAL" }
      .map { it.platformProductId }
      .toSet()
    Timber.d("RetentionCache: queryPrices basePlanIds=$allBasePlanIds, freeTrialBasePlanIds=$freeTrialBasePlanIds")
    // This call may suspend and runs without the lock, so other callers can read or clear the
    // cache meanwhile.
    val priceResult = queryPurchases(payService, subscriptionId, allBasePlanIds, freeTrialBasePlanIds, BillingFetchPolicy.CACHED_OR_FETCHED)

    if (freeTrialBasePlanIds.isNotEmpty()) {
      prefetchService.addFreeTrialBasePlanIds(freeTrialBasePlanIds)
    }

    val products = synchronized(lock) {
      // If the user switched, invalidateStale may already have cleared the cache; the check below
      // then returns Failure without writing anything.
      invalidateStale()
      // 用户在价格查询期间切换，丢弃结果
      if (AccountHelper.userInfo?.userId != userIdAtStart) {
        Timber.w("RetentionProductsCache: user changed during fetchWithResult, discarding result")
        return Failure
      }

      val priceSuccess = priceResult.isSuccess
      val prices = priceResult.getOrNull()

      // A failed query, a null result or an empty price list all store the response with empty
      // prices.
      if (!priceSuccess || prices == null || prices.prices.isEmpty()) {
        // 价格失败 — 仍然缓存产品以避免重新获取，但标记为 fallback
        cache[source] = CachedProducts(response = response, prices = emptyList())
        Timber.w("RetentionProductsCache: fetchWithResult PriceFallback - price query failed, will retry prices on next call")
        return PriceFallback(response)
      }

      // 成功 — 缓存完整数据
      val priceList = prices.prices
      cache[source] = CachedProducts(response = response, prices = priceList)
      Success(response, priceList)
    }
    return products
  }

  /**
   * 获取缓存的产品数据（同步，如果存在且有价格）
   *
   * @param source PaywallSource
   * @return CachedProducts 或 null
   */
  fun getCachedProducts(source: PaywallSource): CachedProducts? {
    synchronized(lock) {
      invalidateStale()
      // Cache hits never fetch, so this call can be made from any thread.
      return cache[source]?.takeIf { it.prices.isNotEmpty() }
    }
  }

  /**
   * 预拉取产品数据到缓存（幂等性 - 已缓存则跳过）
   *
   * @param source PaywallSource
   * @param price 价格参数
   * @return 缓存中有带价格的产品时返回 true
   */
  suspend fun prefetch(source: PaywallSource, price: String): Boolean {
    // 已缓存 → 跳过
    synchronized(lock) {
      invalidateStale()
      cache[source]?.takeIf { it.prices.isNotEmpty() }?.let { return true }
    }

    // fetchInternal 处理拉取+缓存
    val result = fetchInternal(source, price)
    // False when fetching failed, or when prices were still missing after the fetch.
    return result != null
  }
}
