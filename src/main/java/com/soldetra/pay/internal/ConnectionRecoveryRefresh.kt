/*
 * Records the outcome of a product-price refresh tied to a recovery scope: the price list or
 * failure, the cache hit kind, an optional root error and the refresh source. Equality covers
 * these five fields, while the hash and the text form also include an isFallback value that is
 * always false.
 */
package com.soldetra.pay.internal

import com.soldetra.pay.api.PaymentFailure
import com.soldetra.pay.api.ProductPrice

class ConnectionRecoveryRefresh(
    val recoveryScopeKey: String,
    val result: Result<List<ProductPrice>>,
    val cacheHitType: CacheHitType,
    val rootError: PaymentFailure?,
    val source: RefreshSource
) : RefreshEvent() {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ConnectionRecoveryRefresh) {
            return false
        }
        // result is a Kotlin Result, so successes compare their lists and failures compare their
        // exceptions by equals.
        if (this.recoveryScopeKey != other.recoveryScopeKey || this.result != other.result || this.cacheHitType != other.cacheHitType || this.rootError != other.rootError || this.source != other.source) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // isFallback is always false and still takes part in the hash
        val fallbackHash = ((this.result.hashCode() + (this.recoveryScopeKey.hashCode() * 31)) * 31 + false.hashCode()) * 31
        val cacheHitType2 = (this.cacheHitType.hashCode() + fallbackHash) * 31
        // A null rootError contributes 0 to the hash.
        val error = this.rootError
        return this.source.hashCode() + ((cacheHitType2 + (error?.hashCode() ?: 0)) * 31)
    }

    override fun toString(): String {
        val resultText = this.result.toString()
        val sb = StringBuilder("ConnectionRecoveryRefresh(recoveryScopeKey=")
        sb.append(this.recoveryScopeKey)
        sb.append(", result=")
        sb.append(resultText)
        sb.append(", isFallback=")
        // isFallback is written as a constant false because the class has no such field.
        sb.append(false)
        sb.append(", cacheHitType=")
        sb.append(this.cacheHitType)
        sb.append(", rootError=")
        sb.append(this.rootError)
        sb.append(", source=")
        sb.append(this.source)
        sb.append(")")
        return sb.toString()
    }
}
