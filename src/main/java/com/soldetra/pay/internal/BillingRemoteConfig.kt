/*
 * Registers under the name "billing" as a remote config source. apply reads four keys and copies
 * the prefetch, cache and revalidate flags and the A/B group into BillingConfig. It also sets
 * experimentGroup to the same group.
 */
package com.soldetra.pay.internal

import com.soldetra.core.analytics.ext.experimentGroup
import com.soldetra.core.common.remoteconfig.RemoteConfigSource
import com.soldetra.core.common.remoteconfig.RemoteConfigTarget
import timber.log.Timber

/** Billing 配置的远程同步。 */
object BillingRemoteConfig : RemoteConfigSource {
    override val name = "billing"

    override fun apply(config: RemoteConfigTarget) {
        // A blank or empty group string falls back to "control", the same value as the default.
        val ab = (config.getString("billing_ab_group")).ifBlank { "control" }
        val prefetch = config.getBoolean("billing_prefetch_enabled")
        val cache = config.getBoolean("billing_cache_enabled")
        val revalidate = config.getBoolean("billing_paytime_revalidate_enabled")
        BillingConfig.prefetchEnabled = prefetch
        BillingConfig.cacheEnabled = cache
        BillingConfig.paytimeRevalidateEnabled = revalidate
        BillingConfig.abGroup = ab
        experimentGroup = ab
        Timber.d("Billing remote config applied: prefetch=${BillingConfig.prefetchEnabled}, cache=${BillingConfig.cacheEnabled}, revalidate=${BillingConfig.paytimeRevalidateEnabled}, abGroup=${BillingConfig.abGroup}")
    }

    /**
     * These defaults equal BillingConfig's initial field values, so applying them leaves
     * BillingConfig unchanged.
     */
    override fun defaults(): Map<String, Any> = mapOf(
        "billing_prefetch_enabled" to true,
        "billing_cache_enabled" to true,
        "billing_paytime_revalidate_enabled" to true,
        "billing_ab_group" to "control"
    )
}
