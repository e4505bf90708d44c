/*
 * Derives subscription price templates and formats per-unit prices. resolveSubscriptionPeriod
 * first matches known product ids. Otherwise it parses an ISO-8601-style period such as P6M
 * through parsePeriod into a PeriodValue and scales the PriceTemplate count by the unit.
 * formatPerUnitPrice converts micros to a currency amount, divides it, and passes the result
 * through normalizeDigits so the output uses ASCII digits.
 */
package pricing

import com.soldetra.feature.pay.impl.R
import com.soldetra.feature.pay.impl.util.PayPriceFormatter.PeriodUnit

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

object PricingUtils {

    fun resolveSubscriptionPeriod(productId: String,period: String?): PriceTemplate?{
        when(productId){
            "gp-dino-monthly" -> return PriceTemplate(4, R.string.pay_template_pcbll_month)
            "gp-dino-yearly", "gp-dino-yearly-plus", "gp.1year" -> return PriceTemplate(12, R.string.pay_template_pcbll_year)
        }
        if(period.isNullOrBlank()){
            return null
        }

        // For example, 'P6M' parses to MONTH with count 6 and gives PriceTemplate(24, month
        // template), 'P1Y' gives 12, and 'P2W' gives 2.
        val pair = parsePeriod(period) ?: return null
        return when (pair.unit) {
            PeriodUnit.YEAR -> PriceTemplate(12 * pair.count, R.string.pay_template_pcbll_year)
            PeriodUnit.MONTH -> PriceTemplate(4 * pair.count, R.string.pay_template_pcbll_month)
            PeriodUnit.WEEK -> {
                PriceTemplate(1 * pair.count, R.string.pay_template_pcbll_month)
            }
        }
    }

    // 解析形如 P1Y / P6M / P2W 的周期，数量必须为正
    private fun parsePeriod(raw: String): PeriodValue? {
        val match = PERIOD_REGEX.matchEntire(raw.trim()) ?: return null
        // Digits too long for an Int make toIntOrNull return null, so the period is rejected;
        // 'P0M' is rejected by the check below.
        val count = match.groupValues.getOrNull(1)?.toIntOrNull() ?: return null
        if (count <= 0) return null
        val unit = when (match.groupValues.getOrNull(2)?.uppercase(Locale.ROOT)) {
            "Y" -> PeriodUnit.YEAR
            "M" -> PeriodUnit.MONTH
            "W" -> PeriodUnit.WEEK
            else -> return null
        }
        return PeriodValue(unit, count)
    }

    fun formatPerUnitPrice(divideNumber: Int, currencyCode: String, priceAmountMicros: Long): String? {
        if (divideNumber <= 0 || priceAmountMicros <= 0L) return null
        // Micros are scaled to whole units at six decimals, then divided and rounded half-up to
        // cents. For example, 119,990,000 micros over 12 is 119.99 / 12 = 9.99916…, shown as
        // 10.00.
        val amount = BigDecimal(priceAmountMicros)
            .divide(MICROS_PER_UNIT, 6, RoundingMode.HALF_UP)
            .divide(BigDecimal(divideNumber), 2, RoundingMode.HALF_UP)
        // The currency formatter follows the default locale, whose digits may be non-ASCII.
        val nf = NumberFormat.getCurrencyInstance()
        nf.currency = Currency.getInstance(currencyCode)
        nf.minimumFractionDigits = 2
        nf.maximumFractionDigits = 2
        val formatted = nf.format(amount)
        return normalizeDigits(formatted)
    }

    // 把阿拉伯-印度数字与扩展阿拉伯-印度数字转换为 ASCII 数字
    fun normalizeDigits(value: String): String {
        val builder = StringBuilder(value.length)
        for (ch in value) {
            // Each range maps by offset from its zero; for example, U+0663 becomes '0' + 3 = '3'.
            val mapped = when (val code = ch.code) {
                in 0x0660..0x0669 -> '0' + (code - 0x0660)
                in 0x06F0..0x06F9 -> '0' + (code - 0x06F0)
                else -> ch
            }
            builder.append(mapped)
        }
        return builder.toString()
    }

    val MICROS_PER_UNIT = BigDecimal(1_000_000)

    val PERIOD_REGEX = Regex("^P(\\d+)([YMW])$", RegexOption.IGNORE_CASE)
}
