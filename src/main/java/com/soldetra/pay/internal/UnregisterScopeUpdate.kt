/*
 * Acts as a key-and-current-value update function that releases one reference to a scope,
 * returning null at zero after dropping the scope's budget window and mutex from the service.
 */
package com.soldetra.pay.internal

import timber.log.Timber

// Decrements the scope's refCount and drops it with its budget state once it reaches zero.
internal class UnregisterScopeUpdate(
    private val scopeKey: String,
    private val service: BillingPrefetchService
) : (String, ProductScope?) -> ProductScope? {
    override fun invoke(key: String, scope: ProductScope?): ProductScope? {
        // An absent scope stays absent, and budget state is left untouched.
        if (scope == null) return null
        scope.createdAtMillis = System.currentTimeMillis()
        val remaining = scope.refCount.decrementAndGet()
        // Using <= 0 also removes a scope whose count was already at or below zero.
        if (remaining <= 0) {
            Timber.d("Scope removed: $scopeKey (refCount reached 0)")
            service.budgetWindows.remove(scopeKey)
            service.budgetMutexes.remove(scopeKey)
            return null
        }
        Timber.d("Scope unregistered: $scopeKey, refCount=$remaining")
        return scope
    }
}
