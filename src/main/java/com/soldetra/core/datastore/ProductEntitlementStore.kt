package com.soldetra.core.datastore

import com.soldetra.feature.pay.impl.cache.ProfileCacheManager

/**
 * The user's entitlements after a purchase: they come from the backend profile, so a paid
 * purchase refreshes it (which also updates and persists the signed-in user's VIP flags).
 */
object ProductEntitlementStore {
    suspend fun handlePaySuccess(profileCacheManager: ProfileCacheManager) {
        profileCacheManager.getProfile()
    }
}
