/*
 * Pairs a period unit with its count, as parsePeriod returns it.
 */
package pricing

import com.soldetra.feature.pay.impl.util.PayPriceFormatter.PeriodUnit

data class PeriodValue(
    val unit: PeriodUnit,
    val count: Int,
)
