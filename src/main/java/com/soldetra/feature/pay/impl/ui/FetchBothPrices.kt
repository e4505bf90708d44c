package com.soldetra.feature.pay.impl.ui

import com.soldetra.pay.api.ProductPrice
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * Concurrently fetch subscription and inapp product prices.
 * Returns the subscription price pair and the inapp price pair; a fetch that was
 * skipped or returned null yields a pair of empty lists.
 */
internal suspend fun CoroutineScope.fetchBothPrices(
    groups: ProductIdGroups,
    subscriptionId: String?,
    coordinator: PayPriceCoordinator,
    isProbe: Boolean,
): Pair<Pair<List<ProductPrice>, List<ProductPrice>>, Pair<List<ProductPrice>, List<ProductPrice>>> {
    val noPrices = Pair(emptyList<ProductPrice>(), emptyList<ProductPrice>())

    // Needs both base plan ids and a subscription id; otherwise subscription prices stay empty.
    val subsDeferred = if (groups.allSubsBasePlanIds.isNotEmpty() && subscriptionId != null) {
        async { coordinator.fetchSubsPrices(subscriptionId, groups, isProbe) }
    } else null

    val inappDeferred = if (groups.allInappProducts.isNotEmpty()) {
        async { coordinator.fetchInappPrices(groups) }
    } else null

    // Both fetches start before either await, so they run concurrently; the elvis covers a skipped
    // fetch and a null result alike.
    val (subsFull, subsBase) = subsDeferred?.await() ?: noPrices
    val (inappFull, inappBase) = inappDeferred?.await() ?: noPrices

    return Pair(Pair(subsFull, subsBase), Pair(inappFull, inappBase))
}
