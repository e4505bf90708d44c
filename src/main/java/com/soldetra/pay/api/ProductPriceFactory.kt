package com.soldetra.pay.api

import com.android.billingclient.api.ProductDetails
import timber.log.Timber

/**
 * Factory for converting ProductDetails to ProductPrice
 */
object ProductPriceFactory {

    /**
     * Convert ProductDetails to ProductPrice
     *
     * @param details ProductDetails from Billing API
     * @param productType Product type (SUBS or INAPP)
     * @param basePlanId For subscriptions, the base plan ID
     * @param preferFreeTrial For subscriptions, whether to prefer free trial offers
     * @return ProductPrice or null if conversion fails
     */
    fun toProductPrice(
        details: ProductDetails,
        productType: ProductType,
        basePlanId: String?,
        preferFreeTrial: Boolean
    ): ProductPrice? {
        // Any type other than SUBS is priced from the one-time purchase offer.
        return if (productType == ProductType.SUBS) {
            // With a null basePlanId any plan may be picked, so basePlanId and offerToken below
            // come from the chosen offer. The last phase is the recurring price after any trial:
            // phases [0 for P1W, 9990000 for P1M] yield 9.99 monthly.
            val selectedOffer = selectBaseOffer(details, basePlanId, preferFreeTrial)
            if (selectedOffer == null) {
                timber.log.Timber.w(
                    "toProductPrice: no offer selected for productId=${details.productId}, " +
                        "basePlanId=$basePlanId, preferFreeTrial=$preferFreeTrial"
                )
                null
            } else {
                // Price is taken from the last pricing phase of the selected offer
                selectedOffer.pricingPhases.pricingPhaseList.lastOrNull()?.let { phase ->
                    ProductPrice(
                        productId = details.productId,
                        basePlanId = selectedOffer.basePlanId,
                        productType = productType,
                        formattedPrice = phase.formattedPrice,
                        priceAmountMicros = phase.priceAmountMicros,
                        currencyCode = phase.priceCurrencyCode,
                        billingPeriod = phase.billingPeriod,
                        offerToken = selectedOffer.offerToken,
                        details = details
                    )
                } ?: run {
                    // Reached when the selected offer has no pricing phases; the product then gets
                    // no price.
                    timber.log.Timber.w(
                        "toProductPrice: no pricing phase for productId=${details.productId}, " +
                            "basePlanId=${selectedOffer.basePlanId}"
                    )
                    null
                }
            }
        } else {
            details.oneTimePurchaseOfferDetails?.let { offer ->
                ProductPrice(
                    productId = details.productId,
                    basePlanId = null,
                    productType = productType,
                    formattedPrice = offer.formattedPrice,
                    priceAmountMicros = offer.priceAmountMicros,
                    currencyCode = offer.priceCurrencyCode,
                    billingPeriod = null,
                    offerToken = null,
                    details = details
                )
            } ?: run {
                timber.log.Timber.w("toProductPrice: no oneTimePurchaseOfferDetails for productId=${details.productId}")
                null
            }
        }
    }

    /**
     * Select the best subscription offer based on base plan and preference
     *
     * Selection order:
     * 1. When preferFreeTrial=true: offer with several phases and first phase price == 0 (FREE_TRIAL)
     * 2. Base offer (single phase)
     * 3. Offer with a positive first phase price
     * 4. Fallback to first offer
     */
    private fun selectBaseOffer(
        details: ProductDetails,
        basePlanId: String?,
        preferFreeTrial: Boolean
    ): ProductDetails.SubscriptionOfferDetails? {
        // A null or empty offer list yields null. A null basePlanId keeps every offer; an
        // unmatched one leaves none and also yields null.
        return details.subscriptionOfferDetails?.takeIf { it.isNotEmpty() }?.let { offers ->
            val filtered = basePlanId?.let { planId ->
                offers.filter { it.basePlanId == planId }
            } ?: offers

            if (filtered.isEmpty()) {
                timber.log.Timber.w("No offers found for basePlanId: $basePlanId")
                return@let null
            }

            // Debug: log all candidate offers
            timber.log.Timber.d("selectBaseOffer: basePlanId=$basePlanId, preferFreeTrial=$preferFreeTrial, candidateCount=${filtered.size}")
            filtered.forEachIndexed { index, offer ->
                val phases = offer.pricingPhases.pricingPhaseList
                val firstPhasePrice = phases.firstOrNull()?.priceAmountMicros
                // Tokens are cut to 20 characters for logs; -1 marks an offer without phases.
                timber.log.Timber.d("  candidate[$index]: offerToken=${offer.offerToken.take(20)}..., phases=${phases.size}, firstPhasePriceMicros=${firstPhasePrice ?: -1L}")
            }

            // Prefer FREE_TRIAL offer if available and requested
            if (preferFreeTrial) {
                val freeTrialOffer = filtered.firstOrNull { offer ->
                    val firstPrice = offer.pricingPhases.pricingPhaseList.firstOrNull()?.priceAmountMicros ?: -1L
                    // A single zero-price phase does not count as a trial, and an offer without
                    // phases reads as -1, so it never matches.
                    offer.pricingPhases.pricingPhaseList.size > 1 && firstPrice == 0L // free trial has multiple phases starting with 0 price
                }
                if (freeTrialOffer != null) {
                    timber.log.Timber.d("selectBaseOffer: FREE TRIAL offer selected, offerToken=${freeTrialOffer.offerToken.take(20)}...")
                } else {
                    timber.log.Timber.w("selectBaseOffer: preferFreeTrial=true but NO free trial offer found, falling back to base")
                }
                // The first matching trial wins; without one, selection continues with the base
                // rules below.
                if (freeTrialOffer != null) return@let freeTrialOffer
            }

            // Otherwise return base offer (single phase), a paid offer or the first one
            val baseOffer = filtered.firstOrNull { it.pricingPhases.pricingPhaseList.size == 1 }
                ?: filtered.firstOrNull { (it.pricingPhases.pricingPhaseList.firstOrNull()?.priceAmountMicros ?: 0L) > 0L }
                ?: filtered.firstOrNull()
            // filtered is non-empty here, so the last fallback always returns an offer; a
            // phaseless offer counts as price 0 and is skipped by the paid step.
            timber.log.Timber.d("selectBaseOffer: BASE offer selected, offerToken=${baseOffer?.offerToken?.take(20)}...")
            return@let baseOffer
        }
    }
}

/** [ProductPriceFactory.toProductPrice] for these details. */
fun ProductDetails.toProductPrice(productType: ProductType, basePlanId: String?, isFreeTrial: Boolean): ProductPrice? =
    ProductPriceFactory.toProductPrice(this, productType, basePlanId, isFreeTrial)
