/*
 * Decides whether a cached price entry is still usable, returning it or null. Only schema version
 * 2 is accepted, and an entry is rejected if its configVersion differs from the manager's or it
 * has expired. Accepted entries are also stored in result, which otherwise stays untouched.
 */
package com.soldetra.pay.internal

import kotlin.jvm.internal.Ref
import timber.log.Timber

internal class PriceCacheGetLambda(
    private val cacheKey: PriceCacheKey,
    private val owner: PriceCacheManager,
    private val result: Ref.ObjectRef<PriceCacheEntry>,
) : Function2<String, PriceCacheEntry?, PriceCacheEntry?> {

    override fun invoke(key: String, entry: PriceCacheEntry?): PriceCacheEntry? {
        return if (entry == null) {
            null
        } else {
            if (entry.cacheSchemaVersion == 2) {
                val configVersion = owner.configVersion
                // If either version is null the check is skipped; for example, manager "v3" with
                // entry null keeps the entry.
                if (configVersion != null) {
                    val entryVersion = entry.configVersion
                    if (entryVersion != null && entryVersion != configVersion) {
                        Timber.d("Product config version mismatch for ${cacheKey.buildKey()}, invalidating")
                        return null
                    }
                }

                if (entry.isExpired()) {
                    null
                } else {
                    result.element = entry
                    entry
                }
            } else {
                Timber.d("Cache schema mismatch for ${cacheKey.buildKey()}, invalidating")
                null
            }
        }
    }
}
