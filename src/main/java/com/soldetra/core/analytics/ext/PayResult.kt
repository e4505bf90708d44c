/*
 * Outcomes of a payment; values are the names in lower case.
 */
package com.soldetra.core.analytics.ext

/**
 * 支付结果（result）；PENDING 不上报。
 */
enum class PayResult(val value: String) {
    SUCCESS("success"),
    FAIL("fail"),
    CANCEL("cancel"),
    PENDING("pending"),
}
