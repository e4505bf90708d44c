package com.soldetra.feature.pay.impl.util

/** Price formatting of the paywall. */
object PayPriceFormatter {
    /** The unit of a Play billing period (P1Y, P6M, P2W). */
    enum class PeriodUnit {
        YEAR,
        MONTH,
        WEEK
    }
}
