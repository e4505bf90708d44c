package com.soldetra.feature.pay.impl

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.Parcelable
import android.view.View
import android.widget.TextView
import com.soldetra.core.common.AccountHelper
import com.soldetra.everyday.EveryDayApp
import com.soldetra.feature.pay.api.PayIntercepterArgs
import com.soldetra.feature.pay.impl.ui.PayHomeActivity
import com.soldetra.feature.pay.impl.R
import com.soldetra.feature.pay.impl.ui.PayIntercepterActivity
import com.soldetra.everyday.SingletonComponent
import com.soldetra.feature.pay.api.FreeTrialProductsArgs
import com.soldetra.feature.pay.api.TrialInfoArgs
import com.soldetra.feature.pay.impl.data.model.toArgs
import com.soldetra.feature.pay.impl.data.repository.PayRepositoryImpl
import com.soldetra.feature.pay.impl.data.retention.PriceCache
import com.soldetra.feature.pay.impl.ui.freetrial.FreeTrialActivity
import kotlinx.coroutines.runBlocking
import android.content.Context
import com.soldetra.core.communication.event.EventBus
import com.soldetra.core.communication.event.LocaleChangedEvent
import com.soldetra.core.communication.event.LogoutEvent
import com.soldetra.feature.main.impl.ui.MainActivity
import com.soldetra.feature.pay.impl.service.BillingWarmUpTriggerImpl
import com.soldetra.pay.internal.PriceCacheEntry
import com.soldetra.pay.internal.PriceCacheKey
import com.android.billingclient.api.ProductDetails
import com.soldetra.core.analytics.ext.PaywallSource
import com.soldetra.feature.pay.impl.data.retention.CachedProducts
import com.soldetra.feature.pay.impl.data.retention.RetentionProductsCache
import com.soldetra.pay.api.ProductPrice
import com.soldetra.pay.api.ProductType
import com.soldetra.feature.pay.impl.ui.retention.PayRetentionDialog
import androidx.fragment.app.FragmentActivity
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.soldetra.everyday.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import app.config.RouterConfig
import java.time.Duration
import com.soldetra.feature.pay.impl.cache.ProfileCacheManager
import java.time.LocalDate
import android.text.Spanned
import android.text.style.ClickableSpan
import com.soldetra.feature.main.MainScreenJobsTest
import com.soldetra.feature.main.MainScreenJobsTest.Companion.signIn

/** Y1..Y5 from the app's start: the real routes, screens, graph and billing library (which answers unavailable here). */
@RunWith(AppTestRunner::class)
class PayJobsTest {

    companion object {
        @BeforeClass @JvmStatic
        fun startServer() = MainScreenJobsTest.startServer()

        @AfterClass @JvmStatic
        fun stopServer() = MainScreenJobsTest.stopServer()

        private val server get() = MainScreenJobsTest.server
    }

    private val app get() = RuntimeEnvironment.getApplication() as EveryDayApp

    /** Resolves [path] through the router and returns the intent it started. */
    private fun route(path: String, vararg extras: Pair<String, String>, parcel: Pair<String, Parcelable>? = null): Intent {
        val postcard = RouterConfig.config.build(path)
        extras.forEach { postcard.withString(it.first, it.second) }
        parcel?.let { postcard.withParcelable(it.first, it.second) }
        postcard.navigation(app)
        var started: Intent? = null
        waitFor("route $path") { started = shadowOf(app).nextStartedActivity; started != null }
        return started!!
    }

    private fun waitFor(what: String, check: () -> Boolean) {
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (check()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out: $what")
    }

    private fun <T : View> View.view(name: String): T =
        findViewById<T>(resources.getIdentifier(name, "id", context.packageName))!!

    private fun <T : View> Activity.view(name: String): T = window.decorView.view(name)

    @Test
    fun y1PaywallShowsServerPlansWithoutPricesAndBuyingFails() {
        signIn("pay-y1")
        val intent = route("/pay/home")
        assertEquals(PayHomeActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(PayHomeActivity::class.java, intent).setup().get()
        val products = activity.view<android.view.ViewGroup>("pay_product_container")
        waitFor("plans from v1/pay/upgradeProducts") { products.childCount > 0 }
        val price = products.getChildAt(0).view<TextView>("pay_product_price")
        println("Y1 plans=${products.childCount} price=${price.text}")
        assertEquals(activity.getString(R.string.pay_home_price_unavailable), price.text.toString())
        activity.view<View>("pay_button").performClick()
        waitFor("purchase refused") { ShadowToast.getTextOfLatestToast() != null }
        println("Y1 toast=${ShadowToast.getTextOfLatestToast()}")
    }

    @Test
    fun y1AVipSeesTheMemberCardAndTheStatementLinksOpenThePolicies() {
        signIn("pay-y1-vip")
        OkHttpClient().newCall(Request.Builder().url(server.baseUrl() + "dev/vip").header("Authorization", AccountHelper.token)
            .post("""{"days":30}""".toRequestBody("application/json".toMediaType())).build()).execute().close()
        // The app's profile refresh (GET v1/pay/profile) brings the membership into the signed-in user.
        val graph = app.generatedComponent() as SingletonComponent
        runBlocking { (graph.profileCacheManagerProvider.get() as ProfileCacheManager).getProfile() }
        val activity = Robolectric.buildActivity(PayHomeActivity::class.java, route("/pay/home")).setup().get()
        // The card shows the member's expiry instead of the non-member title.
        val date = activity.view<TextView>("pay_user_vip_date")
        waitFor("the member card") { activity.view<View>("pay_vip_info").isShown && date.text.isNotEmpty() }
        val until = date.text.toString()
        assertTrue(until, until.contains(LocalDate.now().plusDays(30).toString()))
        val statement = activity.view<TextView>("pay_statement").text as Spanned
        val links = statement.getSpans(0, statement.length, ClickableSpan::class.java)
        val urls = links.map { link -> link.onClick(activity.view("pay_statement")); waitFor("a policy page") { shadowOf(app).peekNextStartedActivity() != null }; shadowOf(app).nextStartedActivity.getStringExtra("url") }
        assertEquals(listOf("https://policy.example/app/agreement/tos/?lang=en-us", "https://policy.example/app/agreement/privacy/?lang=en-us"), urls)
    }

    @Test
    fun y2LockedLessonShowsItsWordsAndUnlockOpensThePaywall() {
        val lesson = PayIntercepterArgs.Lesson("42", "At the zoo", null, null, listOf("lion", "zebra"), listOf("I see a lion."), null)
        val intent = route("/pay/intercepter", parcel = "intercepter_args" to PayIntercepterArgs(lesson))
        val activity = Robolectric.buildActivity(PayIntercepterActivity::class.java, intent).setup().get()
        val words = activity.view<TextView>("words").text.toString()
        println("Y2 title=${activity.view<TextView>("title").text} words=$words sentences=${activity.view<TextView>("sentences").text}")
        assertTrue(words.contains("lion") && words.contains("zebra"))
        activity.view<View>("actionButton").performClick()
        var next: Intent? = null
        waitFor("unlock route") { next = shadowOf(app).nextStartedActivity; next != null }
        assertEquals(PayHomeActivity::class.java.name, next!!.component!!.className)
        println("Y2 action -> ${next!!.component!!.shortClassName} entry=${next!!.getStringExtra("entry")} source=${next!!.getStringExtra("source")}")
        assertTrue(activity.isFinishing)
    }

    /** A price as Play would answer it for [basePlan] of the server's subscription (the test's own store answer). */
    private fun storePrice(basePlan: String): ProductPrice {
        val details = ProductDetails::class.java.getDeclaredConstructor(String::class.java).apply { isAccessible = true }
            .newInstance("""{"productId":"vip_subscription","type":"subs","title":"VIP","name":"VIP","description":""}""")
        return ProductPrice("vip_subscription", basePlan, ProductType.SUBS, "$9.99", 9_990_000L, "USD", "P1Y", "token", details)
    }

    /** Opens the paywall from [entry], waits for its plans and presses back. */
    private fun paywallBack(entry: String, beforeBack: () -> Unit = {}): FragmentActivity {
        val paywall = Robolectric.buildActivity(PayHomeActivity::class.java, route("/pay/home", "entry" to entry)).setup().get()
        val products = paywall.view<android.view.ViewGroup>("pay_product_container")
        waitFor("plans") { products.childCount > 0 }
        beforeBack()
        paywall.onBackPressedDispatcher.onBackPressed()
        return paywall
    }

    @Test
    fun y3FreeTrialShowsTheServersOfferWithoutPriceAndGetVipIsRefused() {
        signIn("pay-y3")
        // What RetentionHelper hands the route once the store has priced the offer.
        val graph = app.generatedComponent() as SingletonComponent
        val offer = runBlocking { (graph.payRepositoryProvider.get() as PayRepositoryImpl).fetchFreeTrialProducts("ANDROID", "US") }.getOrThrow()
        (graph.priceCacheProvider.get() as PriceCache).update(offer, emptyList())
        val t = offer.trialInfo!!
        val args = FreeTrialProductsArgs(offer.currentStatus, offer.subscriptionId,
            TrialInfoArgs(t.eligible, t.displayOrientation, t.trialDays, t.planType, t.trialProduct?.toArgs()),
            offer.productList.map { it.toArgs() }, offer.productConfigVersion)
        val intent = route("/pay/free_trial", parcel = "products_args" to args)
        val activity = Robolectric.buildActivity(FreeTrialActivity::class.java, intent).setup().get()
        waitFor("offer shown") { activity.view<View>("free_trial_action_container").isShown }
        assertTrue(!activity.view<View>("free_trial_price_text").isShown)
        ShadowToast.reset()
        activity.view<View>("free_trial_action_container").performClick()
        waitFor("get-VIP refused") { ShadowToast.getTextOfLatestToast() != null }
        println("Y3 trial=${t.trialProduct?.platformProductId} eligible=${t.eligible} get-VIP toast=${ShadowToast.getTextOfLatestToast()}")
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun y4ExitRetentionNeedsAStorePriceAndShowsOncePerDayAndSource() {
        signIn("pay-y4")
        // Billing unavailable: no priced offer, so back simply leaves the paywall.
        val unpriced = paywallBack("default")
        waitFor("paywall closed") { unpriced.isFinishing }
        assertTrue(unpriced.supportFragmentManager.findFragmentByTag("PayRetentionDialog") == null)
        // The test's own store answer for the paywall's source (what Play would have priced).
        val graph = app.generatedComponent() as SingletonComponent
        val cache = graph.retentionProductsCacheProvider.get() as RetentionProductsCache
        val offer = runBlocking { (graph.payRepositoryProvider.get() as PayRepositoryImpl).fetchFreeTrialProducts("ANDROID", "US") }.getOrThrow()
        val prices = offer.productList.map { storePrice(it.platformProductId) }
        val first = paywallBack("default") {
            // After the paywall's own prefetch (unpriced) has landed.
            waitFor("prefetch") { synchronized(cache.lock) { cache.cache[PaywallSource.VIP_TAB] != null } }
            synchronized(cache.lock) { cache.cache[PaywallSource.VIP_TAB] = CachedProducts(offer, prices) }
        }
        waitFor("retention dialog") { first.supportFragmentManager.findFragmentByTag("PayRetentionDialog") is PayRetentionDialog }
        val second = paywallBack("default")
        waitFor("second exit the same day closes the paywall") { second.isFinishing }
        assertTrue(second.supportFragmentManager.findFragmentByTag("PayRetentionDialog") == null)
        println("Y4 unpriced back: paywall closed; priced back: PayRetentionDialog; again the same day: paywall closed")
    }

    @Test
    fun y5MainScreenIdleWarmsUpTheKnownProductsAndALocaleChangeDropsPrices() {
        signIn("pay-y5")
        val graph = app.generatedComponent() as SingletonComponent
        val warmUp = graph.billingWarmUpProvider.get() as BillingWarmUpTriggerImpl
        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor("warm-up fetched v1/pay/allAvailableProducts") { warmUp.lastFetchTimeMs.get() > 0 }
        val known = app.getSharedPreferences("billing_prefetch", Context.MODE_PRIVATE)
        println("Y5 known subscription=${known.getString("subscription_id", null)} basePlans=${known.getString("base_plan_ids", null)} cachedPrices=${warmUp.prefetchService.cacheManager.cache.size}")
        assertEquals("vip_subscription", known.getString("subscription_id", null))
        assertTrue(warmUp.prefetchService.cacheManager.cache.isEmpty())
        val cache = warmUp.prefetchService.cacheManager.cache
        cache["test"] = PriceCacheEntry(PriceCacheKey(productId = "vip_subscription", basePlanId = "vip_yearly", productType = "SUBS", locale = "en_US", country = "US", offerVariant = null), storePrice("vip_yearly"), configVersion = null)
        val bus = graph.eventHandlerProvider.get() as EventBus
        runBlocking { bus.post(LogoutEvent) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("a logout keeps prices", 1, cache.size)
        runBlocking { bus.post(LocaleChangedEvent("fr-FR")) }
        waitFor("prices dropped on a locale change") { cache.isEmpty() }
    }
}
