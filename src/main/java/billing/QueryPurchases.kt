package billing

import com.soldetra.pay.api.BillingFetchPolicy
import com.soldetra.pay.api.PaymentCallback
import com.soldetra.pay.api.PriceQueryResult

/**
 * Play prices of the base plans [skuList] of subscription [subscriptionId]; the plans in
 * [freeTrialSubIds] are priced with their free-trial offer.
 */
suspend fun queryPurchases(
    payService: PaymentCallback,
    subscriptionId: String,
    skuList: List<String>,
    freeTrialSubIds: Set<String>,
    fetchPolicy: BillingFetchPolicy,
): Result<PriceQueryResult> =
    payService.querySubscriptionPrices(subscriptionId, skuList, freeTrialSubIds, fetchPolicy, null)
