/*
 * Normalizes SKU types against fixed uppercase sets. validateProduct keeps blocking issues apart
 * from warnings and reports every failing check, not only the first, without throwing.
 */
package com.soldetra.pay.internal

internal object ProductValidator {

    private val validSkuTypes = setOf("FREE_TRIAL", "UPGRADE", "STANDARD")
    private val validBillingPeriods = setOf("DAY", "WEEK", "MONTH", "YEAR")
    private val subscriptionProductTypes = setOf("RENEW", "SUBS", "SUBSCRIPTION")
    private val oneTimeProductTypes = setOf("NORMAL", "INAPP", "ONE_TIME", "ONETIME", "ONCE")

    /**
     * Null, blank or unlisted values become "UNKNOWN"; " upgrade " uppercases and trims to
     * "UPGRADE", while "trial" ends as "UNKNOWN".
     */
    fun normalizeSkuType(value: String?): String =
        value?.takeIf { it.isNotBlank() }
            ?.uppercase()
            ?.trim()
            ?.takeIf { it in validSkuTypes }
            ?: "UNKNOWN"

    fun validateProduct(
        productId: Int,
        platformProductId: String?,
        productType: String?,
        skuType: String?,
    ): ValidationResult {
        val blocking = mutableListOf<String>()
        val warnings = mutableListOf<String>()

        if (productId <= 0) {
            blocking += "invalid_product_id($productId)"
        }

        if (platformProductId.isNullOrBlank()) {
            blocking += "empty_platform_product_id"
        }

        // A null productType raises nothing, and the type is uppercased but not trimmed, so "
        // subs" is warned about.
        if (productType != null &&
            productType.uppercase() !in subscriptionProductTypes &&
            productType.uppercase() !in oneTimeProductTypes
        ) {
            warnings += "unknown_product_type($productType)"
        }

        if (!skuType.isNullOrBlank() && skuType.uppercase().trim() !in validSkuTypes) {
            warnings += "unknown_sku_type($skuType)"
        }

        return ValidationResult(blocking, warnings)
    }
}
