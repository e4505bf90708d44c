/*
 * Keeps Play Billing product prices fetched and cached for paywalls. It persists the last known
 * product ids, prefetches their prices at start and after purchases or restores, and re-queries
 * them when the billing connection returns. Paywalls register scopes by product set;
 * dispatchRecoveryRefresh picks scopes, or the persisted ids when none are registered, and
 * executeRecoveryRefresh queries BillingManager. cacheProductPrices writes entries keyed by
 * account, locale and country, and the outcome is published as a ConnectionRecoveryRefresh event
 * and snapshot. Prefetch and recovery dispatch are gated by the shared CircuitBreaker and time
 * throttles, and acquireBudgetDeadline hands out per-scope deadlines. No price is cached until
 * setAccountContext supplies a non-empty account id.
 */
package com.soldetra.pay.internal

import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.android.billingclient.api.ProductDetails
import com.soldetra.core.analytics.AnalyticsTracker
import com.soldetra.core.analytics.ext.trackBillingBreakerDiag
import com.soldetra.core.analytics.ext.trackBillingIpcMetric
import com.soldetra.core.analytics.ext.trackBillingListenerRefreshDiag
import com.soldetra.core.communication.event.EventBus
import com.soldetra.everyday.HiltApplicationBase
import com.soldetra.pay.api.BillingConnectionState
import com.soldetra.pay.api.BillingFetchPolicy
import com.soldetra.pay.api.PaymentFailure
import com.soldetra.pay.api.ProductPrice
import com.soldetra.pay.api.ProductPriceFactory
import com.soldetra.pay.api.ProductType
import com.soldetra.pay.api.Unknown
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import timber.log.Timber
import java.io.IOException
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference

/**
 * The cache map, configVersion, lastWriteMillis and the breaker's counters are changed directly
 * through cacheManager and circuitBreaker, so those changes are visible to every other holder of
 * the same instances.
 */
class BillingPrefetchService(
    internal val context: HiltApplicationBase,
    internal val billingManager: BillingManager,
    internal val cacheManager: PriceCacheManager,
    internal val circuitBreaker: CircuitBreaker,
    internal val quotaManager: DegradedQuotaStore,
    private val idempotencyGuard: ListenerRegistry,
    private val analyticsTracker: AnalyticsTracker,
    internal val eventBus: EventBus
) {
    /**
     * SupervisorJob keeps one failed refresh or prefetch coroutine from cancelling the others. All
     * billing work launched here runs on Dispatchers.IO for as long as this service lives.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * With zero replay, an event emitted while nothing collects is not kept. When the 10-slot
     * buffer is full, tryEmit fails without suspending, so state that must outlive a missed event
     * is also kept in recoverySnapshot.
     */
    private val eventFlow = MutableSharedFlow<CheckResult>(replay = 0, extraBufferCapacity = 10)
    val sharedEvents = eventFlow.asSharedFlow()

    /**
     * Serializes the decision step of dispatchRecoveryRefresh: the breaker check, the throttle
     * stamps and the target list. Concurrent reconnects and consumeAndValidate calls therefore
     * cannot both pick the same scope, while the queries themselves run outside the lock.
     */
    private val mutex = Mutex()

    /**
     * The last connection-recovery refresh not yet consumed by a paywall (set in
     * publishPaymentEvent, cleared by consumeAndValidate).
     */
    private val recoverySnapshot = MutableStateFlow<ConnectionRecoveryRefresh?>(null)
    val recoveryState: StateFlow<ConnectionRecoveryRefresh?> = recoverySnapshot.asStateFlow()

    /** The price (micros) the paywall last settled on after a price increase; null until then. */
    private val angPriceMicros = MutableStateFlow<Long?>(null)
    val angCurrentPriceMicros: StateFlow<Long?> = angPriceMicros.asStateFlow()

    @Volatile
    @JvmField
    internal var connectionState = BillingConnectionState.DISCONNECTED

    /**
     * Active paywall scopes, keyed by "_shared_|scene|hash". Entries are reference counted by
     * registerScope and unregisterScope, and evictStaleScopes also drops them after
     * SCOPE_MAX_AGE_MS.
     */
    private val scopeRegistry = ConcurrentHashMap<String, ProductScope>()

    /**
     * Per-scope budget windows and the mutexes that guard their creation. Both maps are cleared
     * together on session-level invalidation and pruned together by cleanupBudgetWindows and
     * evictStaleScopes.
     */
    internal val budgetWindows = ConcurrentHashMap<String, BudgetWindow>()
    internal val budgetMutexes = ConcurrentHashMap<String, Mutex>()

    /**
     * Account id, locale and country are swapped as one immutable snapshot, so a cache key never
     * mixes fields of two accounts. The initial snapshot has an empty account id, so nothing is
     * cached until setAccountContext is called.
     */
    private val accountContext = AtomicReference(BillingContextSnapshot("", "", ""))

    /**
     * The last known product ids are loaded from productPrefs at construction and replaced through
     * replaceKnownProductIds. They feed prefetchLastKnown and the recovery fallback used when no
     * scope is registered.
     */
    @Volatile
    private var subscriptionId: String? = null

    @Volatile
    private var basePlanIds: List<String> = emptyList()

    @Volatile
    private var inappProductIds: List<String> = emptyList()

    /**
     * Base plans that also get a "free_trial" cache variant. The set only grows through
     * addFreeTrialBasePlanIds, or is replaced wholesale by replaceKnownProductIds.
     */
    @Volatile
    private var freeTrialBasePlanIds: Set<String> = emptySet()

    /**
     * Throttle stamp used only by the recovery fallback that runs with no registered scopes;
     * per-scope throttling uses each scope's lastAccessMillis instead.
     */
    @Volatile
    private var lastRecoveryRefreshMillis = 0L


    /**
     * Declared lazy but first read in init, so the preferences file is opened during construction.
     */
    private val productPrefs: SharedPreferences by lazy {
        context.getSharedPreferences("billing_prefetch", Context.MODE_PRIVATE)
    }

    init {
        val storedSubId = productPrefs.getString("subscription_id", null)
        // Lists are stored comma-joined and empty pieces are dropped, so "a,,b" becomes [a, b] and
        // a missing key becomes an empty list.
        val storedBasePlanIds = productPrefs.getString("base_plan_ids", null)?.split(",")?.filter { it.isNotEmpty() } ?: emptyList()
        val storedInappIds = productPrefs.getString("inapp_product_ids", null)?.split(",")?.filter { it.isNotEmpty() } ?: emptyList()
        val storedFreeTrialIds = productPrefs.getString("free_trial_base_plan_ids", null)?.split(",")?.filter { it.isNotEmpty() }?.toSet() ?: emptySet()
        // Persisted state is applied only when there is a subscription id or an in-app id, the
        // same test the recovery fallback uses to decide whether there is anything to query.
        if (storedSubId != null || storedInappIds.isNotEmpty()) {
            subscriptionId = storedSubId
            basePlanIds = storedBasePlanIds
            inappProductIds = storedInappIds
            freeTrialBasePlanIds = storedFreeTrialIds
            Timber.d("Loaded persisted prefetch products: sub=$storedSubId, basePlans=${storedBasePlanIds.size}, inapps=${storedInappIds.size}, freeTrialPlans=${storedFreeTrialIds.size}")
        }
        // The monitor, and with it reconnect-triggered refreshes, exists only when
        // ownedPurchasesEnabled is on at construction.
        if (BillingConfig.ownedPurchasesEnabled) {
            startConnectionStateMonitor()
        }
    }

    private fun startConnectionStateMonitor() {
        scope.launch {
            // Collects for the lifetime of scope. Because connectionState starts as DISCONNECTED,
            // the first CONNECTED value seen also counts as a reconnect and triggers a refresh.
            billingManager.connectionStateFlow.collect { state ->
                val previous = connectionState
                connectionState = state
                // A reconnect after a lost connection refreshes the prices of the active scopes
                if (state == BillingConnectionState.CONNECTED && previous != BillingConnectionState.CONNECTED) {
                    dispatchRecoveryRefresh()
                }
            }
        }
    }

    @JvmName("dispatchRecoveryRefresh")
    internal suspend fun dispatchRecoveryRefresh() {
        if (!BillingConfig.ownedPurchasesEnabled) {
            return
        }
        val refreshTargets = mutex.withLock {
            // An open breaker blocks the refresh unless tryProbe grants a probe. The return inside
            // withLock is a non-local return, and the mutex is still released.
            if (circuitBreaker.isOpen()) {
                if (circuitBreaker.tryProbe()) {
                    Timber.d("Recovery refresh probe allowed during circuit breaker open state")
                } else {
                    Timber.d("Recovery refresh blocked by circuit breaker, probe interval not reached")
                    return
                }
            }

            val activeScopes = scopeRegistry.values.toList()
            val now = System.currentTimeMillis()
            val throttleInterval = BillingConfig.shortTimeoutMillis

            if (activeScopes.isEmpty()) {
                val subId = subscriptionId
                val planIds = basePlanIds
                val inappIds = inappProductIds
                if (subId == null && inappIds.isEmpty()) {
                    Timber.d("Recovery refresh skipped: no active paywall context")
                    return
                }
                // Example with a 5000 ms interval: a reconnect 3000 ms after the last fallback
                // refresh is skipped, while one 6000 ms after it runs and restamps the time.
                if (now - lastRecoveryRefreshMillis < throttleInterval) {
                    Timber.d("Recovery refresh throttled: ${now - lastRecoveryRefreshMillis}ms < ${throttleInterval}ms")
                    return
                }
                lastRecoveryRefreshMillis = now
                listOf(RefreshTarget(scopeKey = null, subId = subId, planIds = planIds, inappIds = inappIds))
            } else {
                // Stamping lastAccessMillis here, and in cancelRevalidation, keeps a scope from
                // being refreshed again within the interval. Scopes still inside it map to null
                // and are left out.
                activeScopes.mapNotNull { scope ->
                    if (now - scope.lastAccessMillis >= throttleInterval) {
                        scope.lastAccessMillis = now
                        RefreshTarget(
                            scopeKey = scope.scopeKey,
                            subId = scope.subscriptionId,
                            planIds = scope.basePlanIds,
                            inappIds = scope.inappProductIds
                        )
                    } else {
                        Timber.d("Recovery refresh throttled for scope: ${scope.scopeKey}")
                        null
                    }
                }
            }
        }

        // Launching each target separately lets scopes be queried in parallel and keeps the mutex
        // free while billing IPC runs.
        refreshTargets.forEach { target ->
            scope.launch {
                executeRecoveryRefresh(
                    scopeKey = target.scopeKey,
                    subId = target.subId,
                    planIds = target.planIds,
                    inappIds = target.inappIds
                )
            }
        }
    }

    /**
     * Queries the subscription and the in-app products, each only when ids exist, caches what
     * comes back, and publishes one ConnectionRecoveryRefresh combining both outcomes. Partial
     * success counts as success: prices from one query are published even if the other failed, and
     * the first failure is kept as rootError.
     */
    internal suspend fun executeRecoveryRefresh(scopeKey: String?, subId: String?, planIds: List<String>, inappIds: List<String>) {
        Timber.d("Recovery refresh executing: scope=$scopeKey, sub=$subId, plans=${planIds.size}, inapps=${inappIds.size}")
        // With ownedPurchasesEnabled, both queries share one deadline of longTimeoutMillis from
        // now. Otherwise Long.MAX_VALUE, the value this class uses for no deadline, is passed.
        val deadline = if (BillingConfig.ownedPurchasesEnabled) {
            System.currentTimeMillis() + BillingConfig.longTimeoutMillis
        } else {
            Long.MAX_VALUE
        }

        // Collect successfully fetched products from all sub-queries
        val allFetchedPrices = mutableListOf<ProductPrice>()
        var lastFailure: PaymentFailure? = null

        // A subscription is queried only when base plans are known, since cacheProductPrices
        // derives SUBS prices per base plan and would produce nothing without them.
        if (subId != null && planIds.isNotEmpty()) {
            billingManager.queryProductDetails(
                products = mapOf(subId to ProductType.SUBS),
                fetchPolicy = BillingFetchPolicy.CACHED_OR_FETCHED,
                caller = "recovery_refresh",
                budgetDeadlineMs = deadline
            ).onSuccess { details ->
                circuitBreaker.reset()
                // What gets added is what cacheProductPrices returns: one price per base plan,
                // with the free-trial variant preferred.
                allFetchedPrices.addAll(cacheProductPrices(details, ProductType.SUBS, planIds))
                Timber.d("Recovery refresh success: ${details.size} subscription products")
            }.onFailure { error ->
                circuitBreaker.recordFailure()
                // Only the first failure is kept, so a SUBS error wins over a later INAPP error. A
                // BillingException contributes its payError; any other error becomes Unknown with
                // its message.
                if (lastFailure == null) {
                    lastFailure = (error as? BillingException)?.payError ?: Unknown(error.message ?: "Recovery refresh failed")
                }
                Timber.w(error, "Recovery refresh failed for subscriptions")
            }
        }

        if (inappIds.isNotEmpty()) {
            billingManager.queryProductDetails(
                products = inappIds.associateWith { ProductType.INAPP },
                fetchPolicy = BillingFetchPolicy.CACHED_OR_FETCHED,
                caller = "recovery_refresh",
                budgetDeadlineMs = deadline
            ).onSuccess { details ->
                circuitBreaker.reset()
                allFetchedPrices.addAll(cacheProductPrices(details, ProductType.INAPP, emptyList()))
                Timber.d("Recovery refresh success: ${details.size} INAPP products")
            }.onFailure { error ->
                circuitBreaker.recordFailure()
                if (lastFailure == null) {
                    lastFailure = (error as? BillingException)?.payError ?: Unknown(error.message ?: "Recovery refresh failed")
                }
                Timber.w(error, "Recovery refresh failed for INAPP")
            }
        }

        // Without a scope key, the event is named like registerScope's keys with scene "global"
        // and hashed over the current persisted ids; with no known ids the hash part is the
        // literal "global". Example: sub "pro" with plans p1 and p2 plus in-app "coins" hashes the
        // pairs (pro,p1), (pro,p2) and (coins,null).
        val inferredScope = scopeKey ?: "_shared_|global|${run {
            val knownSubId = subscriptionId
            val knownPlanIds = basePlanIds
            val knownInappIds = inappProductIds
            val hashEntries = buildList<Pair<String, String?>> {
                if (knownSubId != null) {
                    knownPlanIds.forEach { add(knownSubId to it) }
                }
                knownInappIds.forEach { add(it to null) }
            }
            if (hashEntries.isNotEmpty()) ProductGroupHash.compute(hashEntries) else "global"
        }}"

        // An empty price list with no failure returns at the elvis below without publishing
        // anything. That happens when no ids were queried, or when the queries succeeded but
        // nothing could be cached, for example because the account id is empty.
        val finalResult = if (allFetchedPrices.isNotEmpty()) {
            Result.success(allFetchedPrices)
        } else {
            lastFailure?.let { Result.failure(BillingException(it)) } ?: return
        }

        // FRESH whenever any price was fetched; MISS when only the failure is published.
        val cacheHit = if (allFetchedPrices.isNotEmpty()) CacheHitType.FRESH else CacheHitType.MISS
        publishPaymentEvent(
            ConnectionRecoveryRefresh(
                recoveryScopeKey = inferredScope,
                result = finalResult,
                cacheHitType = cacheHit,
                rootError = lastFailure,
                source = RefreshSource.CONNECTION_RECOVERED
            )
        )
        Timber.d("Recovery refresh event published: scope=$inferredScope, prices=${allFetchedPrices.size}, error=${lastFailure}")
    }

    /**
     * Builds a one-line reason for analytics. Example: an IOException with message "timeout" gives
     * "type=IOException, msg=timeout".
     */
    internal fun describeBillingError(error: Throwable): String {
        return when (error) {
            is BillingException -> {
                val payError = error.payError
                "type=${payError::class.simpleName}, code=${payError.code}, msg=${payError.message}"
            }

            is IOException -> "type=IOException, msg=${error.message}"
            else -> "type=${error::class.simpleName}, msg=${error.message}"
        }
    }

    /**
     * App start: warms the billing connection and the prices of the products last seen, in
     * [appScope] (which lives as long as the process).
     */
    fun start(appScope: CoroutineScope) {
        // warmUpConnection only launches its work and returns, so prefetchLastKnown starts right
        // away without waiting for the warm-up result.
        appScope.launch {
            warmUpConnection()
            prefetchLastKnown()
        }
    }

    fun warmUpConnection() {
        // Skipped when prefetch is disabled or the device reports billing UNAVAILABLE, in which
        // case no connection can be made.
        if (!BillingConfig.prefetchEnabled) return
        if (billingManager.connectionStateFlow.value == BillingConnectionState.UNAVAILABLE) return
        scope.launch {
            // The elapsed time spans the whole warmUp call and is reported for both outcomes.
            // Success also closes the breaker through reset, while failure counts toward opening
            // it.
            val startTime = System.currentTimeMillis()
            billingManager.warmUp()
                .onSuccess {
                    circuitBreaker.reset()
                    val elapsed = System.currentTimeMillis() - startTime
                    Timber.d("Connection warm-up success")
                    analyticsTracker.trackBillingIpcMetric(
                        event = "billing_connection_warmup_success",
                        elapsedMs = elapsed,
                        coldStart = false
                    )
                }
                .onFailure { error ->
                    circuitBreaker.recordFailure()
                    val elapsed = System.currentTimeMillis() - startTime
                    Timber.w(error, "Connection warm-up failed")
                    analyticsTracker.trackBillingIpcMetric(
                        event = "billing_connection_warmup_failed",
                        elapsedMs = elapsed,
                        coldStart = false,
                        reason = describeBillingError(error)
                    )
                }
        }
    }

    /**
     * Converts fetched details into prices, writes them to the price cache and returns one price
     * per base plan or product. When no account id is set, it returns an empty list without
     * caching, because every cache key depends on the account context.
     */
    fun cacheProductPrices(details: List<ProductDetails>, type: ProductType, basePlanIds: List<String>): List<ProductPrice> {
        if (accountContext.get().accountId.isEmpty()) {
            Timber.d("Prefetch cache skip: currentAccountId is empty")
            return emptyList()
        }

        // The free-trial set is snapshotted so a concurrent addFreeTrialBasePlanIds cannot change
        // it mid-loop. LinkedHashMap keeps insertion order, which decides the entry that take(1)
        // picks below.
        val freeTrialIdsSnapshot = freeTrialBasePlanIds
        val cacheEntries = LinkedHashMap<PriceCacheKey, ProductPrice>()
        details.forEach { product ->
            if (type == ProductType.SUBS) {
                // SUBS prices are built per requested base plan, and a null price from the factory
                // is skipped.
                basePlanIds.forEach { basePlanId ->
                    val price = ProductPriceFactory.toProductPrice(product, type, basePlanId, preferFreeTrial = false)
                    if (price != null) {
                        val key = buildCacheKey(
                            productId = price.productId,
                            basePlanId = price.basePlanId,
                            productType = type.name,
                            offerVariant = null
                        ) ?: return@forEach
                        cacheEntries[key] = price
                    }

                    if (freeTrialIdsSnapshot.contains(basePlanId)) {
                        val trialPrice = ProductPriceFactory.toProductPrice(product, type, basePlanId, preferFreeTrial = true)
                        // A trial variant is stored only when its offer token differs from the
                        // plain price's, so a plan whose free-trial lookup returns the same offer
                        // gets a single entry. When the plain price is null, any trial price is
                        // stored.
                        if (trialPrice != null && trialPrice.offerToken != price?.offerToken) {
                            val trialKey = buildCacheKey(
                                productId = trialPrice.productId,
                                basePlanId = trialPrice.basePlanId,
                                productType = type.name,
                                offerVariant = "free_trial"
                            ) ?: return@forEach
                            cacheEntries[trialKey] = trialPrice
                            Timber.d("Prefetch cached free trial variant: basePlanId=$basePlanId")
                        }
                    }
                }
            } else {
                // In-app products have no base plan and no trial variant, so each product yields
                // one price.
                val price = ProductPriceFactory.toProductPrice(product, type, null, preferFreeTrial = false)
                if (price != null) {
                    val key = buildCacheKey(
                        productId = price.productId,
                        basePlanId = null,
                        productType = type.name,
                        offerVariant = null
                    ) ?: return@forEach
                    cacheEntries[key] = price
                }
            }
        }

        // All entries of one call share the same cachedAtMillis and the current configVersion, so
        // they age and invalidate together. evictExpired runs once after the batch rather than per
        // entry.
        if (cacheEntries.isNotEmpty()) {
            val now = System.currentTimeMillis()
            cacheEntries.forEach { (key, price) ->
                cacheManager.cache[key.buildKey()] = PriceCacheEntry(
                    key,
                    price,
                    cachedAtMillis = now,
                    configVersion = cacheManager.configVersion
                )
            }
            cacheManager.lastWriteMillis = now
            Timber.d("Cache putAll: ${cacheEntries.size} entries")
            cacheManager.evictExpired()
        }

        // Collapses the result to one price per base plan, or per product id for in-app. A group
        // with both a plain and a free-trial entry returns only the trial entry; a larger group
        // with no trial entry returns its first entry. Example: plans monthly (plain and trial)
        // and yearly (plain) give [monthly trial, yearly plain].
        return cacheEntries.entries
            .groupBy { it.value.basePlanId ?: it.value.productId }
            .flatMap { (_, entries) ->
                if (entries.size > 1) {
                    val trialEntries = entries.filter { it.key.offerVariant != null }.map { it.value }
                    trialEntries.ifEmpty { entries.take(1).map { it.value } }
                } else {
                    entries.map { it.value }
                }
            }
    }

    /**
     * Returns the absolute deadline shared by every caller of a scope within one budget window.
     * The first call creates a window of budgetMs, and later calls reuse its expiry. After expiry,
     * the same past deadline keeps being returned until the window is removed by cleanup, scope
     * eviction or session invalidation. Long.MAX_VALUE means no deadline.
     */
    suspend fun acquireBudgetDeadline(scopeKey: String, budgetMs: Long): Long {
        if (!BillingConfig.ownedPurchasesEnabled) return Long.MAX_VALUE
        if (budgetMs == Long.MAX_VALUE) return Long.MAX_VALUE

        // Restamping createdAtMillis keeps a scope that is still drawing budgets from being
        // removed by evictStaleScopes's age check.
        scopeRegistry[scopeKey]?.createdAtMillis = System.currentTimeMillis()

        // The per-scope mutex stops two callers from both seeing no window and creating two
        // different deadlines.
        val scopeMutex = budgetMutexes.computeIfAbsent(scopeKey) { Mutex() }
        return scopeMutex.withLock {
            val existingWindow = budgetWindows[scopeKey]
            val now = System.currentTimeMillis()

            // Example: budgetMs 3000 requested at t=1000 creates expiry 4000. A call at t=2500
            // gets 4000 back, and a call at t=5000 also gets 4000, which is already past.
            if (existingWindow != null && !existingWindow.isExpired()) {
                Timber.d("Budget window reused for scope=$scopeKey, remaining=${maxOf(existingWindow.expiresAt - now, 0L)}ms")
                existingWindow.expiresAt
            } else {
                if (existingWindow != null && existingWindow.isExpired()) {
                    Timber.d("Budget window exhausted for scope=$scopeKey, returning expired deadline")
                    // Cleanup is attempted only on this expired path, and only once more than
                    // MAX_BUDGET_WINDOWS windows exist.
                    if (budgetWindows.size > MAX_BUDGET_WINDOWS) {
                        cleanupBudgetWindows()
                    }
                    existingWindow.expiresAt
                } else {
                    val newWindow = BudgetWindow(now + budgetMs)
                    budgetWindows[scopeKey] = newWindow
                    Timber.d("Budget window created for scope=$scopeKey, budgetMs=$budgetMs")
                    newWindow.expiresAt
                }
            }
        }
    }

    /**
     * Synchronized on this service, like replaceKnownProductIds, so a merge cannot interleave with
     * a full replacement.
     */
    @Synchronized
    fun addFreeTrialBasePlanIds(ids: Set<String>) {
        // Does nothing on empty input or when every id is already known, so preferences are
        // written only on a real change.
        if (ids.isEmpty()) return
        val merged = freeTrialBasePlanIds + ids
        if (merged == freeTrialBasePlanIds) return
        freeTrialBasePlanIds = merged
        productPrefs.edit().putString("free_trial_base_plan_ids", merged.joinToString(",")).apply()
        Timber.d("addFreeTrialBasePlanIds: merged=$merged")
    }

    /**
     * Each key carries the current account's locale and country, so prices are kept apart per
     * storefront. Returns null when no account id is set, and callers treat that as "do not
     * cache".
     */
    fun buildCacheKey(
        productId: String,
        basePlanId: String?,
        productType: String,
        offerVariant: String?
    ): PriceCacheKey? {
        val ctx = accountContext.get()
        if (ctx.accountId.isEmpty()) {
            Timber.d("buildCacheKey skip: accountId is empty, productId=$productId")
            return null
        }
        return PriceCacheKey(
            productId = productId,
            basePlanId = basePlanId,
            productType = productType,
            locale = ctx.locale,
            country = ctx.country,
            offerVariant = offerVariant
        )
    }

    /**
     * The cache key of a product for the current account context, in the paywall's own language
     * when [languageTag] is given.
     */
    fun resolveCacheKey(productId: String, basePlanId: String?, productType: String, languageTag: String?): PriceCacheKey? {
        val key = buildCacheKey(productId, basePlanId, productType, null) ?: return null
        // Only the locale is replaced; the country stays the account's, and a blank tag keeps the
        // account locale.
        return if (languageTag.isNullOrBlank()) key else key.copy(locale = languageTag)
    }

    /**
     * Writes only when the cache is enabled. Unlike cacheProductPrices, there is no account-id
     * check here, because the key already carries the account context. cachedAtMillis is left to
     * PriceCacheEntry's default.
     */
    fun putCachedPrice(key: PriceCacheKey, price: ProductPrice) {
        if (BillingConfig.cacheEnabled) {
            cacheManager.cache[key.buildKey()] = PriceCacheEntry(
                key,
                price,
                configVersion = cacheManager.configVersion
            )
            cacheManager.lastWriteMillis = System.currentTimeMillis()
            Timber.d("Cache put: ${key.buildKey()}")
            cacheManager.evictExpired()
        }
    }

    /**
     * Removes a window and its mutex only when it is both expired and older than
     * BUDGET_WINDOW_MAX_AGE_MS by its startedAt. Recently exhausted windows therefore keep
     * returning their past deadline.
     */
    private fun cleanupBudgetWindows() {
        val now = System.currentTimeMillis()
        val staleKeys = budgetWindows.entries
            .filter { it.value.isExpired() && (now - it.value.startedAt) > BUDGET_WINDOW_MAX_AGE_MS }
            .map { it.key }
        staleKeys.forEach {
            budgetWindows.remove(it)
            budgetMutexes.remove(it)
        }
        if (staleKeys.isNotEmpty()) {
            Timber.d("Budget window cleanup: removed ${staleKeys.size} stale entries, remaining=${budgetWindows.size}")
        }
    }

    /**
     * Drops every scope older than SCOPE_MAX_AGE_MS, even when refCount is still above zero,
     * together with its budget window and mutex. Example: a scope stamped 31 minutes ago is
     * removed, while one stamped 29 minutes ago stays.
     */
    fun evictStaleScopes() {
        val now = System.currentTimeMillis()
        scopeRegistry.entries.removeIf { (key, scope) ->
            val age = now - scope.createdAtMillis
            if (age > SCOPE_MAX_AGE_MS) {
                Timber.w("Scope max-age eviction: $key, refCount=${scope.refCount.get()}, age=${age}ms")
                budgetWindows.remove(key)
                budgetMutexes.remove(key)
                true
            } else false
        }
    }

    /**
     * Returns a usable entry and, in the same atomic compute, removes entries that can no longer
     * be served: a mismatched configVersion, a cachedAtMillis in the future, or an age of 3×TTL or
     * more. A null return from compute removes the mapping. Any entry younger than 3×TTL is
     * returned, so with TTL T an entry 2.5T old is still served.
     */
    fun getCachedPrice(key: PriceCacheKey, policy: BillingFetchPolicy): PriceCacheEntry? {
        if (!BillingConfig.cacheEnabled || policy == BillingFetchPolicy.FETCH_CURRENT) return null
        var result: PriceCacheEntry? = null
        cacheManager.cache.compute(key.buildKey()) { _, entry ->
            if (entry == null) {
                return@compute null
            }
            if (entry.configVersion != cacheManager.configVersion) {
                return@compute null
            }

            val now = System.currentTimeMillis()
            val age = now - entry.cachedAtMillis
            val ttl = PriceCacheEntry.ttlMillis

            if (age < 0) {
                null
            } else if (age < ttl) {
                result = entry
                entry
            } else if (age < ttl * 3) {
                result = entry
                entry
            } else {
                null
            }
        }
        return result
    }

    /**
     * Device support is checked before the network, so an unsupported device reports
     * DEVICE_UNSUPPORTED even when offline. Null means neither condition blocks.
     */
    fun getOfflineBlockReason(): OfflineBlockReason? {
        if (billingManager.connectionStateFlow.value == BillingConnectionState.UNAVAILABLE) {
            return OfflineBlockReason.DEVICE_UNSUPPORTED
        }
        if (!isNetworkAvailable()) {
            return OfflineBlockReason.NETWORK_OFFLINE
        }
        return null
    }

    /**
     * With no ConnectivityManager the network is assumed up; with no active network or no
     * capabilities it is reported down. Only the INTERNET capability is checked, not whether the
     * network was validated.
     */
    fun isNetworkAvailable(): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return true
        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    /**
     * Session-level reasons reset the breaker counters and all budget windows but keep prices. Any
     * other reason empties the price cache and the prefetch throttle stamps, so the next
     * prefetchLastKnown is not throttled. lastWriteMillis is zeroed except after a purchase or
     * restore.
     */
    fun invalidateCache(reason: CacheInvalidateReason) {
        val currentAccount = accountContext.get().accountId
        val cacheSize = cacheManager.cache.size
        Timber.d("invalidateCache: reason=$reason, currentAccountId=$currentAccount, cacheSize=$cacheSize")
        if (reason.isSessionLevelChange()) {
            circuitBreaker.failureCount.set(0)
            circuitBreaker.openedAt.set(0L)
            budgetWindows.clear()
            budgetMutexes.clear()
            Timber.d("invalidateCache: session-level reset — circuit breaker & budget windows cleared, price cache preserved")
        } else {
            // Read before clear so the log shows how many entries were dropped.
            val cleared = cacheManager.cache.size
            Timber.d("Cache invalidate: reason=$reason, entries=$cleared")
            cacheManager.cache.clear()
            cacheManager.lastPrefetchTimes.clear()
            if (reason != CacheInvalidateReason.PURCHASE_SUCCESS &&
                reason != CacheInvalidateReason.RESTORE_PURCHASE
            ) {
                cacheManager.lastWriteMillis = 0L
            }
        }
    }

    /**
     * Fire-and-forget prefetch of the persisted products into the price cache. It is gated, in
     * order, by stored ids, the prefetch flag, device support, the circuit breaker (or a probe)
     * and a per-product-set throttle of PREFETCH_THROTTLE_INTERVAL_MS.
     */
    fun prefetchLastKnown() {
        val subId = subscriptionId
        val basePlanIds = basePlanIds
        val inappIds = inappProductIds
        // Free-trial plans are queried even when absent from basePlanIds. Trial ids come first and
        // duplicates are removed, so trials [m1] and plans [m1, y1] give [m1, y1].
        val allBasePlanIds = freeTrialBasePlanIds.let { ids ->
            val result = ArrayList<String>(ids.size + basePlanIds.size)
            result.addAll(ids)
            result.addAll(basePlanIds)
            result
        }.distinct()
        val hasSubsProducts = subId != null && allBasePlanIds.isNotEmpty()
        val hasInappProducts = inappIds.isNotEmpty()
        Timber.d("prefetchLastKnown: subId=$subId, planIds=$basePlanIds, inappIds=$inappIds, freeTrialIds=$freeTrialBasePlanIds, allPlanIds=$allBasePlanIds, hasSubsProducts=$hasSubsProducts, hasInappProducts=$hasInappProducts")
        if (!hasSubsProducts && !hasInappProducts) {
            Timber.d("prefetchLastKnown: SKIP - no stored products (首次安装或未打开过支付页)")
            return
        }
        val inappProducts = inappIds.associateWith { ProductType.INAPP }
        if (!BillingConfig.prefetchEnabled) {
            Timber.d("Prefetch disabled by remote config")
            return
        }
        if (billingManager.connectionStateFlow.value == BillingConnectionState.UNAVAILABLE) {
            Timber.d("Prefetch skipped: billing unavailable on this device")
            return
        }
        if (circuitBreaker.isOpen()) {
            if (circuitBreaker.tryProbe()) {
                Timber.d("Prefetch probe allowed during circuit breaker open state")
            } else {
                Timber.d("Prefetch skipped: circuit breaker open, probe interval not reached")
                return
            }
        }
        // The throttle key depends on the subscription id and the merged plan list's hashCode, so
        // a changed product set is not throttled by the previous one. A null subId appears as
        // "null" in the key.
        val scopeKey = "prefetch_${subId}_${allBasePlanIds.hashCode()}"
        val lastPrefetch = cacheManager.lastPrefetchTimes[scopeKey] ?: 0L
        if (System.currentTimeMillis() - lastPrefetch < PREFETCH_THROTTLE_INTERVAL_MS) {
            Timber.d("Prefetch throttled for $scopeKey")
            return
        }
        scope.launch {
            // The stamp is written when the coroutine starts, before either query, so a failed
            // prefetch also throttles the next attempt.
            cacheManager.lastPrefetchTimes[scopeKey] = System.currentTimeMillis()
            if (subId != null && allBasePlanIds.isNotEmpty()) {
                billingManager.queryProductDetails(
                    products = mapOf(subId to ProductType.SUBS),
                    fetchPolicy = BillingFetchPolicy.CACHED_OR_FETCHED,
                    caller = "prefetch",
                    budgetDeadlineMs = Long.MAX_VALUE
                ).onSuccess { details ->
                    recordCircuitSuccess()
                    cacheProductPrices(details, ProductType.SUBS, allBasePlanIds)
                }.onFailure { error ->
                    recordCircuitFailure()
                    Timber.w(error, "Prefetch failed for subscriptions")
                }
            }
            if (inappProducts.isNotEmpty()) {
                billingManager.queryProductDetails(
                    products = inappProducts,
                    fetchPolicy = BillingFetchPolicy.CACHED_OR_FETCHED,
                    caller = "prefetch",
                    budgetDeadlineMs = Long.MAX_VALUE
                ).onSuccess { details ->
                    recordCircuitSuccess()
                    cacheProductPrices(details, ProductType.INAPP, emptyList())
                }.onFailure { error ->
                    recordCircuitFailure()
                    Timber.w(error, "Prefetch failed for INAPP")
                }
            }
        }
    }

    /**
     * Emits the event to sharedEvents, then applies its side effects. Purchase and restore
     * invalidate the price cache, which clears the prefetch throttle, and prefetch again. A
     * recovery refresh is stored as the pending snapshot. Every other CheckResult, FailureResult
     * included, is only emitted and labelled.
     */
    fun publishPaymentEvent(event: CheckResult) {
        eventFlow.tryEmit(event)
        // The listener name is only an analytics label. The first matching branch wins, so
        // PurchaseSuccess is checked before SuccessResult.
        val listenerName = when (event) {
            is PurchaseSuccess -> "purchase_success"
            is SuccessResult -> "restore_purchase"
            is FailureResult -> "verifying_purchase"
            is ConnectionRecoveryRefresh -> "connection_recovered_refresh"
            else -> event.javaClass.simpleName
        }
        when (event) {
            is PurchaseSuccess -> {
                // invalidateCache runs synchronously before the prefetch is launched, so the
                // prefetch sees cleared throttle stamps and is not skipped as throttled.
                invalidateCache(CacheInvalidateReason.PURCHASE_SUCCESS)
                scope.launch {
                    prefetchLastKnown()
                }
                // Screens that gate on VIP re-check on the sticky purchase event.
                scope.launch { PublishPaymentEventAction(this@BillingPrefetchService)() }
                analyticsTracker.trackBillingListenerRefreshDiag(listenerName, "cache_invalidated")
            }
            is SuccessResult -> {
                invalidateCache(CacheInvalidateReason.RESTORE_PURCHASE)
                scope.launch {
                    prefetchLastKnown()
                }
                scope.launch { PublishPaymentEventAction2(this@BillingPrefetchService)() }
                analyticsTracker.trackBillingListenerRefreshDiag(listenerName, "cache_invalidated")
            }
            is ConnectionRecoveryRefresh -> {
                // Kept as state so a paywall that opens later can still pick it up through
                // recoveryState, which the shared flow's zero replay would not allow.
                recoverySnapshot.value = event
                analyticsTracker.trackBillingListenerRefreshDiag(
                    listenerName,
                    if (event.result.isSuccess) "refresh_success" else "refresh_failed"
                )
            }
            else -> {}
        }
    }

    /**
     * Compares the open state around recordFailure so "opened" is sent once, on the transition,
     * rather than on every failure while already open.
     */
    fun recordCircuitFailure() {
        val wasOpen = circuitBreaker.isOpen()
        circuitBreaker.recordFailure()
        if (!wasOpen && circuitBreaker.isOpen()) {
            analyticsTracker.trackBillingBreakerDiag(
                event = "opened",
                failureCount = circuitBreaker.failureCount.get()
            )
        }
    }

    /**
     * Likewise, "closed" is sent only when reset actually moves an open breaker to closed.
     */
    fun recordCircuitSuccess() {
        val wasOpen = circuitBreaker.isOpen()
        circuitBreaker.reset()
        if (wasOpen && !circuitBreaker.isOpen()) {
            analyticsTracker.trackBillingBreakerDiag(
                event = "closed"
            )
        }
    }

    /**
     * Registers a paywall's product set and returns its scope key. The same scene and product set
     * always map to the same key, so repeated registrations share one ProductScope and only raise
     * its refCount. Each call should be paired with unregisterScope, since only that lowers the
     * count.
     */
    fun registerScope(scene: String, subId: String?, basePlanIds: List<String>, inappProducts: Map<String, ProductType>): String {
        // hash 用于同 scene 内不同产品组合的区分
        val hashEntries = buildList<Pair<String, String?>> {
            if (subId != null) {
                basePlanIds.forEach { add(subId to it) }
            }
            inappProducts.keys.forEach { add(it to null) }
        }
        val hash = ProductGroupHash.compute(hashEntries)
        val scopeKey = "_shared_|$scene|$hash"

        // compute makes create-or-acquire atomic. An existing scope keeps the product lists from
        // its first registration.
        scopeRegistry.compute(scopeKey) { _, existing ->
            val scope = existing ?: ProductScope(
                scopeKey = scopeKey,
                scene = scene,
                productGroupHash = hash,
                subscriptionId = subId,
                basePlanIds = basePlanIds,
                inappProductIds = inappProducts.keys.toList()
            )
            scope.acquire()
            scope
        }
        Timber.d("Scope registered: $scopeKey, refCount=${scopeRegistry[scopeKey]?.refCount?.get()}")
        // Each registration also sweeps out scopes past SCOPE_MAX_AGE_MS.
        evictStaleScopes()
        return scopeKey
    }

    /**
     * Counterpart of tryAcquireIdempotency: removes productId under the same lock.
     */
    fun releaseIdempotency(productId: String) {
        synchronized(idempotencyGuard.lock) {
            idempotencyGuard.listeners.remove(productId)
        }
    }

    /**
     * Replaces all four persisted id sets at once and writes them in one SharedPreferences edit.
     * apply() writes asynchronously, so memory is updated first and disk later. A null subId goes
     * through putString(null), which removes the key, so the next launch loads no subscription.
     */
    @Synchronized
    fun replaceKnownProductIds(
        subId: String?,
        basePlanIds: List<String>,
        inappProductIds: List<String>,
        freeTrialBasePlanIds: Set<String>
    ) {
        this.subscriptionId = subId
        this.basePlanIds = basePlanIds
        this.inappProductIds = inappProductIds
        this.freeTrialBasePlanIds = freeTrialBasePlanIds
        productPrefs.edit()
            .putString("subscription_id", this.subscriptionId)
            .putString("base_plan_ids", basePlanIds.joinToString(","))
            .putString("inapp_product_ids", inappProductIds.joinToString(","))
            .putString("free_trial_base_plan_ids", freeTrialBasePlanIds.joinToString(","))
            .apply()
        Timber.d("replaceKnownProductIds: sub=$subId, basePlans=$basePlanIds, inapps=$inappProductIds, freeTrials=$freeTrialBasePlanIds")
    }

    /**
     * Returns (allowed, isProbe). A closed breaker gives (true, false); an open one gives (true,
     * true) when tryProbe grants a probe, otherwise (false, false).
     */
    fun checkCircuitBreaker(): Pair<Boolean, Boolean> {
        val isOpen = circuitBreaker.isOpen()
        if (!isOpen) {
            return true to false
        }
        val canProbe = circuitBreaker.tryProbe()
        return canProbe to canProbe
    }

    /**
     * Per-product guard: returns the result of adding productId to the registry's listeners under
     * its lock. The same lock is used on release, so acquire and release do not interleave.
     */
    fun tryAcquireIdempotency(productId: String): Boolean {
        synchronized(idempotencyGuard.lock) {
            return idempotencyGuard.listeners.add(productId)
        }
    }

    /**
     * Lowers the scope's refCount, and at zero or below removes the entry at once. Its budget
     * window is not removed here, only by cleanup, eviction or session invalidation. Unknown keys
     * are ignored.
     */
    fun unregisterScope(scopeKey: String) {
        scopeRegistry.compute(scopeKey) { _, scope ->
            if (scope == null) {
                return@compute null
            }
            val newRefCount = scope.release()
            if (newRefCount <= 0) {
                Timber.d("Scope released to zero: $scopeKey, pending eviction")
                null
            } else {
                scope
            }
        }
    }

    /**
     * Every cache key built after this call uses the new values. Existing entries are not cleared
     * here; they simply stop matching lookups.
     */
    fun setAccountContext(accountId: String, locale: String, country: String) {
        accountContext.set(BillingContextSnapshot(accountId, locale, country))
    }

    /**
     * Always stores the new version, but invalidation runs only for a change between two non-null
     * versions. Going from null to "v2" invalidates nothing, yet entries stamped null then fail
     * getCachedPrice's version check and are dropped on read.
     */
    fun onProductConfigVersionChanged(newVersion: String?) {
        val oldVersion = cacheManager.configVersion
        cacheManager.configVersion = newVersion
        if (oldVersion != null && newVersion != null && oldVersion != newVersion) {
            Timber.d("Product config version changed: $oldVersion -> $newVersion")
            invalidateCache(CacheInvalidateReason.PRODUCT_CONFIG_CHANGE)
        }
    }

    /**
     * The cached price of a registered scope: its first base plan (the free-trial variant when
     * that plan is a free-trial plan), or its first in-app product. Null for an unknown scope.
     */
    fun getCachedPrice(scopeKey: String): PriceCacheEntry? {
        val productScope = scopeRegistry[scopeKey] ?: return null
        val subId = productScope.subscriptionId
        val basePlanId = productScope.basePlanIds.firstOrNull()
        val key = if (subId != null && basePlanId != null) {
            // The variant is chosen from the current free-trial set and keyed with the account's
            // locale, matching how cacheProductPrices stored it.
            val variant = if (basePlanId in freeTrialBasePlanIds) "free_trial" else null
            buildCacheKey(subId, basePlanId, ProductType.SUBS.name, variant)
        } else {
            productScope.inappProductIds.firstOrNull()?.let { buildCacheKey(it, null, ProductType.INAPP.name, null) }
        } ?: return null
        return getCachedPrice(key, BillingFetchPolicy.CACHED_OR_FETCHED)
    }

    /**
     * Called when a scope's revalidation starts: its access time is stamped, so the recovery
     * refresh leaves this scope alone for the throttle interval and it is not queried twice.
     */
    fun cancelRevalidation(scopeKey: String) {
        scopeRegistry[scopeKey]?.lastAccessMillis = System.currentTimeMillis()
    }

    /** Re-queries the prices of one registered scope now (the recovery refresh of that scope). */
    suspend fun triggerRecoveryRequery(scopeKey: String) {
        // Runs in the caller's coroutine and skips the breaker gate and the per-scope throttle
        // that dispatchRecoveryRefresh applies. An unknown scope is ignored.
        val productScope = scopeRegistry[scopeKey] ?: return
        executeRecoveryRefresh(productScope.scopeKey, productScope.subscriptionId, productScope.basePlanIds, productScope.inappProductIds)
    }

    /**
     * Takes the pending recovery snapshot (if any) and re-validates the registered scopes through
     * the recovery refresh, which keeps its circuit-breaker and throttle rules.
     */
    suspend fun consumeAndValidate(trigger: ValidationTrigger, logTag: String, currentPage: String) {
        // getAndUpdate clears the snapshot atomically, so two callers cannot both receive the same
        // one. Trigger, page and snapshot are only logged and do not change what gets refreshed.
        val snapshot = recoverySnapshot.getAndUpdate { null }
        Timber.d("$logTag: consumeAndValidate trigger=$trigger, page=$currentPage, snapshot=${snapshot?.recoveryScopeKey}")
        dispatchRecoveryRefresh()
    }

    /** Records the price the paywall shows after a price increase. */
    fun updateAngAfterPriceIncrease(newPrice: String, priceMicros: Long, originalPriceMicros: Long?) {
        // Only the micros are kept in state; the display string and the original price are only
        // logged.
        angPriceMicros.value = priceMicros
        Timber.d("ANG price updated: $newPrice ($priceMicros micros), original=$originalPriceMicros")
    }

    /**
     * Whether this device takes part in the price recall of [triggerType] for [scopeId]. The grey
     * (staged) recall reaches only devices outside the "control" AB group.
     */
    fun checkRecallWhitelist(scopeId: String, triggerType: RecallTriggerType): Result<Boolean> = runCatching {
        // runCatching turns any exception from the check into a failed Result. An unregistered
        // scope id always yields false.
        when (triggerType) {
            RecallTriggerType.GREY_RECOVERY -> scopeRegistry.containsKey(scopeId) && BillingConfig.abGroup != "control"
        }
    }

    /**
     * Why prices cannot be fetched: either the device cannot use billing at all, or there is no
     * internet-capable network.
     */
    enum class OfflineBlockReason {
        DEVICE_UNSUPPORTED,
        NETWORK_OFFLINE
    }

    private companion object {
        /**
         * Count of windows that must be exceeded before an expired-window lookup triggers cleanup.
         */
        const val MAX_BUDGET_WINDOWS = 10
        /**
         * 5 minutes: an expired window younger than this, by its startedAt, survives cleanup.
         */
        const val BUDGET_WINDOW_MAX_AGE_MS = 300_000L
        /**
         * 30 minutes since a scope was created or last acquired a budget; older scopes are evicted
         * regardless of refCount.
         */
        const val SCOPE_MAX_AGE_MS = 1_800_000L
        /**
         * 1 minute between prefetches of the same product set.
         */
        const val PREFETCH_THROTTLE_INTERVAL_MS = 60_000L
    }
}
