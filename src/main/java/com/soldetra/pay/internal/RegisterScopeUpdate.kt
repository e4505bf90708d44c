/*
 * Acts as a key-and-current-value update function for scope entries, either bumping an existing
 * ProductScope's reference count or building a new scope whose count starts at one.
 */
package com.soldetra.pay.internal

import com.soldetra.pay.api.ProductType
import java.util.concurrent.atomic.AtomicInteger

// Increments an existing scope's refCount or creates the scope with a count of one.
internal class RegisterScopeUpdate(
    private val scopeKey: String,
    private val scene: String,
    private val groupHash: String,
    private val subscriptionId: String?,
    private val basePlanIds: List<String>,
    private val inappProducts: Map<String, ProductType>
) : (String, ProductScope?) -> ProductScope? {
    override fun invoke(key: String, existing: ProductScope?): ProductScope? {
        return if (existing != null) {
            existing.refCount.incrementAndGet()
            // Registering again refreshes createdAtMillis, while the existing scope's other fields
            // stay as they were, even if the arguments differ.
            existing.createdAtMillis = System.currentTimeMillis()
            existing
        } else {
            // Only the in-app product ids are kept; their ProductType values are dropped.
            ProductScope(scopeKey, scene, groupHash, subscriptionId, basePlanIds, inappProducts.keys.toList(), AtomicInteger(1), System.currentTimeMillis())
        }
    }
}
