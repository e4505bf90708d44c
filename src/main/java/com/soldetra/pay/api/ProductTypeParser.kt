package com.soldetra.pay.api

/**
 * Parses a product type name.
 */
object ProductTypeParser {

    /**
     * Matching ignores case; any unrecognized name falls back to SUBS, never throws.
     */
    fun parseProductType(value: String): ProductType {
        return when (value.uppercase()) {
            "SUBS", "SUBSCRIPTION", "RENEW" -> ProductType.SUBS
            "INAPP", "ONE_TIME", "ONETIME", "NORMAL", "ONCE" -> ProductType.INAPP
            else -> ProductType.SUBS // default to subscription
        }
    }
}
