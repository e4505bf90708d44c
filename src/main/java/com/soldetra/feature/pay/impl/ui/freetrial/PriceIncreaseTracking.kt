package com.soldetra.feature.pay.impl.ui.freetrial

import com.soldetra.core.analytics.AnalyticsTracker

/**
 * Paywall result events of a price increase found while the free-trial page is open, laid out like
 * the other paywall results (action app_vip_paywall_result, the case in sub_type).
 */
private const val PAYWALL_RESULT = "app_vip_paywall_result"

/** The store price rose above the shown one: [expectedPrice] was shown, [angCurrentPrice] is current. */
fun AnalyticsTracker.trackPremiumBillingPriceIncreased(angCurrentPrice: String, expectedPrice: String, currentPage: String) =
    trackTrigger {
        action(PAYWALL_RESULT)
        subType("price_increased")
        typeInfo(currentPage)
        content("$expectedPrice->$angCurrentPrice")
    }

/** The price-increase dialog passed the recall whitelist. */
fun trackPriceIncreaseWhitelistHit(analyticsTracker: AnalyticsTracker, uiPriceMicros: Long, cachedPriceMicros: Long) =
    analyticsTracker.trackTrigger {
        action(PAYWALL_RESULT)
        subType("price_increase_whitelist_hit")
        content("$uiPriceMicros->$cachedPriceMicros")
    }

/**
 * A product shows an original and a sale price ("dual" price) only when its factor lies strictly
 * between 0 and 1 (see formatOriginalPrice); the dual-price events fire only for those.
 */
private fun showsDualPrice(originalPriceFactor: Float?): Boolean =
    originalPriceFactor != null && originalPriceFactor > 0f && originalPriceFactor < 1f

private fun trackDualPrice(analyticsTracker: AnalyticsTracker, event: String, page: String, originalPriceFactor: Float?) {
    if (!showsDualPrice(originalPriceFactor)) return
    analyticsTracker.trackTrigger {
        action(PAYWALL_RESULT)
        subType(event)
        typeInfo(page)
        content(originalPriceFactor.toString())
    }
}

/** After a price increase the dual price falls back to the single (sole) new price. */
fun trackDualSolePriceUpdated(analyticsTracker: AnalyticsTracker, originalPriceFactor: Float?) =
    trackDualPrice(analyticsTracker, "dual_sole_price_updated", "paywall", originalPriceFactor)

fun trackFreeTrialDualSolePriceUpdated(analyticsTracker: AnalyticsTracker, originalPriceFactor: Float?) =
    trackDualPrice(analyticsTracker, "dual_sole_price_updated", "paywall_free_trial", originalPriceFactor)

/** After a price increase the sale label of a dual price is hidden. */
fun trackDualSaleLabelHidden(analyticsTracker: AnalyticsTracker, originalPriceFactor: Float?) =
    trackDualPrice(analyticsTracker, "dual_sale_label_hidden", "paywall", originalPriceFactor)

fun trackFreeTrialDualSaleLabelHidden(analyticsTracker: AnalyticsTracker, originalPriceFactor: Float?) =
    trackDualPrice(analyticsTracker, "dual_sale_label_hidden", "paywall_free_trial", originalPriceFactor)
