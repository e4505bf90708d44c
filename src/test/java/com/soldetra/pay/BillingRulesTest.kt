/*
 * Robolectric tests, needed for the Android billing classes, that check four separate billing
 * pieces without a billing connection. They cover when CircuitBreaker opens, how
 * InProgressPurchase sorts a purchase by its state, PricingUtils unit-price and period math, and
 * MemberStatus parsing.
 */
package com.soldetra.pay

import android.app.Application
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.soldetra.feature.pay.api.MemberStatus
import com.soldetra.pay.internal.CircuitBreaker
import com.soldetra.pay.internal.InProgressPurchase
import com.soldetra.pay.internal.PendingPurchase
import com.soldetra.pay.internal.SuccessPurchase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pricing.PricingUtils
import java.util.Locale

/** Rules the billing engine rests on: breaker, purchase outcome, unit prices, membership. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BillingRulesTest {

    @Test
    fun circuitBreakerOpensOnTheThirdFailureAndAllowsOneProbe() {
        // Two failures keep the breaker closed and the third opens it. While it is open, only the
        // first tryProbe succeeds, and after reset the breaker is closed and allows no probe.
        val breaker = CircuitBreaker()
        breaker.recordFailure()
        breaker.recordFailure()
        assertFalse(breaker.isOpen())
        breaker.recordFailure()
        assertTrue(breaker.isOpen())
        assertTrue(breaker.tryProbe())
        assertFalse("one probe per 15 s", breaker.tryProbe())
        breaker.reset()
        assertFalse(breaker.isOpen())
        assertFalse("no probe while closed", breaker.tryProbe())
    }

    @Test
    fun playPurchaseStateMapsToTheBillingOutcome() {
        val ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()
        // The two purchases are built from raw JSON with an empty signature and differ only in
        // token and purchaseState.
        val purchased = Purchase("""{"productId":"gp-dino-yearly","purchaseToken":"t1","purchaseState":0}""", "")
        val pending = Purchase("""{"productId":"gp-dino-yearly","purchaseToken":"t2","purchaseState":4}""", "")
        val success = InProgressPurchase(purchased, ok)
        // A newly completed purchase must not be marked as restored.
        assertTrue(success is SuccessPurchase && !success.isRestored)
        assertTrue(InProgressPurchase(pending, ok) is PendingPurchase)
    }

    @Test
    fun unitPricesDivideByThePeriod() {
        // The default locale is JVM-wide and stays set after this test; US is set so that USD
        // formats as "$0.83".
        Locale.setDefault(Locale.US)
        // 9_990_000 over 12 gives 832_500, that is 9.99 / 12 = 0.8325, shown as $0.83.
        assertEquals("$0.83", PricingUtils.formatPerUnitPrice(12, "USD", 9_990_000L))
        // A zero period gives null instead of a division by zero.
        assertNull(PricingUtils.formatPerUnitPrice(0, "USD", 9_990_000L))
        // Units scale at four per month: the monthly product id with no period string gives 4, P6M
        // gives 24, and P0M gives null.
        assertEquals(4, PricingUtils.resolveSubscriptionPeriod("gp-dino-monthly", null)!!.unit)
        assertEquals(24, PricingUtils.resolveSubscriptionPeriod("other", "P6M")!!.unit)
        assertNull(PricingUtils.resolveSubscriptionPeriod("other", "P0M"))
    }

    @Test
    fun unknownOrMissingMembershipIsFree() {
        // Known server values map to their status, while null and unknown strings such as "GOLD"
        // both fall back to FREE.
        assertEquals(MemberStatus.VIP_PLUS, MemberStatus.fromServerValue("vip_plus"))
        assertEquals(MemberStatus.FREE, MemberStatus.from(null))
        assertEquals(MemberStatus.FREE, MemberStatus.fromStatus("GOLD"))
    }
}
