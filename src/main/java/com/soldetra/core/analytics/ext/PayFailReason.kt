/*
 * Has a single reason: querying the product failed.
 */
package com.soldetra.core.analytics.ext

/**
 * 支付失败原因（error_reason）。
 */
enum class PayFailReason(val value: String) {
    QUERY_PRODUCT_FAILED("query_product_failed"),
}
