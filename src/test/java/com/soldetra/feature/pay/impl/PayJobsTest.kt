/*
 * Exercises the paywall jobs through the app's own router, activities and Hilt graph, with billing
 * that answers unavailable. It runs against the BackendServer held by MainScreenJobsTest, whose
 * companion starts and stops it and whose signIn each test calls. A Timber tree planted once for
 * the class copies every analytics log line into tracked, so tests can assert on event parameters.
 * route builds a router postcard, navigates from the application and returns the started intent
 * for Robolectric to launch. Where a priced offer is needed, the test writes one into the graph's
 * caches by hand, with storePrice supplying the ProductDetails.
 */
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
import timber.log.Timber
import android.view.ViewGroup
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import org.robolectric.shadows.ShadowNetworkCapabilities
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
import java.time.LocalDate
import android.text.Spanned
import android.text.style.ClickableSpan
import com.soldetra.feature.main.MainScreenJobsTest
import com.soldetra.feature.main.MainScreenJobsTest.Companion.signIn

/** Y1..Y5 from the app's start: the real routes, screens, graph and billing library (which answers unavailable here). */
@RunWith(AppTestRunner::class)
class PayJobsTest {

    companion object {
        /** The events the app's tracker sends ("[AnalyticsTrack] name {params}"), as it logs them. */
        val tracked = java.util.concurrent.CopyOnWriteArrayList<String>()

        /**
         * Plants the log tree before the server starts; tracked is not cleared between tests, so
         * tests read the last matching entry.
         */
        @BeforeClass @JvmStatic
        fun startServer() {
            // Keeps only the lines that start with the tracker's prefix; the copy-on-write list
            // lets any thread append while a test reads.
            Timber.plant(object : Timber.Tree() {
                override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
                    if (message.startsWith("[AnalyticsTrack]")) tracked.add(message)
                }
            })
            // Reuses the main screen test's setup, so the same system property points the app at
            // this server.
            MainScreenJobsTest.startServer()
        }

        @AfterClass @JvmStatic
        fun stopServer() = MainScreenJobsTest.stopServer()

        /**
         * A getter, so it always returns the server startServer assigned.
         */
        private val server get() = MainScreenJobsTest.server
    }

    /**
     * Read on each use, since the application belongs to the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication() as EveryDayApp

    /** Resolves [path] through the router and returns the intent it started. */
    private fun route(path: String, vararg extras: Pair<String, String>, parcel: Pair<String, Parcelable>? = null): Intent {
        // navigation starts the screen from the application, which Robolectric records instead of
        // launching.
        val postcard = RouterConfig.config.build(path)
        extras.forEach { postcard.withString(it.first, it.second) }
        parcel?.let { postcard.withParcelable(it.first, it.second) }
        postcard.navigation(app)
        var started: Intent? = null
        // Idles until a start is recorded, then returns it; the start is popped, so a later wait
        // sees only newer starts.
        waitFor("route $path") { started = shadowOf(app).nextStartedActivity; started != null }
        return started!!
    }

    /**
     * Up to 300 rounds of 100 ms of looper time plus 20 ms of real sleep, about 30 s of looper
     * time, before failing with the named step.
     */
    private fun waitFor(what: String, check: () -> Boolean) {
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (check()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out: $what")
    }

    /**
     * getIdentifier resolves the id by name at run time and gives 0 for an unknown name, so !!
     * fails the test when the name or the view is missing.
     */
    private fun <T : View> View.view(name: String): T =
        findViewById<T>(resources.getIdentifier(name, "id", context.packageName))!!

    /**
     * Searches the whole window, so views inside the activity's fragments are found too.
     */
    private fun <T : View> Activity.view(name: String): T = window.decorView.view(name)

    @Test
    fun y1PaywallShowsServerPlansWithoutPricesAndBuyingFails() {
        signIn("pay-y1")
        val intent = route("/pay/home")
        assertEquals(PayHomeActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(PayHomeActivity::class.java, intent).setup().get()
        val products = activity.view<android.view.ViewGroup>("pay_product_container")
        // The plans arrive from the server asynchronously; the first plan's price must then show
        // the unavailable text, since no store price exists.
        waitFor("plans from v1/pay/upgradeProducts") { products.childCount > 0 }
        val price = products.getChildAt(0).view<TextView>("pay_product_price")
        println("Y1 plans=${products.childCount} price=${price.text}")
        assertEquals(activity.getString(R.string.pay_home_price_unavailable), price.text.toString())
        // The store query's diagnostics: requested/returned/missing, the attempt and whether the client was ready.
        waitFor("the price query's diagnostics") { tracked.any { "action=app_billing_query_diag" in it } }
        // The last matching entry is used, because tracked still holds lines from earlier tests.
        val diag = tracked.last { "action=app_billing_query_diag" in it }
        println("Y1 $diag")
        // Groups 1 to 3 are requested, returned and missing; content=2/0/2, for example, passes:
        // some requested, none returned, all missing.
        val counts = Regex("content=(\\d+)/(\\d+)/(\\d+)").find(diag)!!.groupValues
        assertTrue(diag, counts[1].toInt() > 0 && counts[2] == "0" && counts[3] == counts[1])
        // result=false records the failed store query.
        assertTrue(diag, "result=false" in diag && "lesson_id=" in diag)
        activity.view<View>("pay_button").performClick()
        // Any toast will do; its text is printed, not compared.
        waitFor("purchase refused") { ShadowToast.getTextOfLatestToast() != null }
        println("Y1 toast=${ShadowToast.getTextOfLatestToast()}")
    }

    @Test
    fun y1AVipSeesTheMemberCardAndTheStatementLinksOpenThePolicies() {
        signIn("pay-y1-vip")
        // dev/vip grants the signed-in user 30 days of membership, so the card's expiry must read
        // today plus 30 days.
        OkHttpClient().newCall(Request.Builder().url(server.baseUrl() + "dev/vip").header("Authorization", AccountHelper.token)
            .post("""{"days":30}""".toRequestBody("application/json".toMediaType())).build()).execute().close()
        // The paywall's own profile load (GET v1/pay/profile) brings the membership; its state draws the card.
        val activity = Robolectric.buildActivity(PayHomeActivity::class.java, route("/pay/home")).setup().get()
        // The card shows the member's expiry instead of the non-member title.
        val date = activity.view<TextView>("pay_user_vip_date")
        waitFor("the member card") { activity.view<View>("pay_vip_info").isShown && date.text.isNotEmpty() }
        val until = date.text.toString()
        // contains rather than equals, since the ISO date only has to appear somewhere in the
        // card's text.
        assertTrue(until, until.contains(LocalDate.now().plusDays(30).toString()))
        val statement = activity.view<TextView>("pay_statement").text as Spanned
        val links = statement.getSpans(0, statement.length, ClickableSpan::class.java)
        // Clicks each span in the order getSpans returns them; each click must start a page whose
        // url extra is read, so the list follows that order.
        val urls = links.map { link -> link.onClick(activity.view("pay_statement")); waitFor("a policy page") { shadowOf(app).peekNextStartedActivity() != null }; shadowOf(app).nextStartedActivity.getStringExtra("url") }
        assertEquals(listOf("https://policy.example/app/agreement/tos/?lang=en-us", "https://policy.example/app/agreement/privacy/?lang=en-us"), urls)
    }

    @Test
    fun y2LockedLessonShowsItsWordsAndUnlockOpensThePaywall() {
        signIn("pay-y2")
        // A lesson with two words and one sentence; the fields passed as null are left out.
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
        // The lock screen finishes once it has sent the user on to the paywall.
        assertTrue(activity.isFinishing)
        // The paywall it opens: the unlock entry's title and the server's rights (3 rows in its data).
        val paywall = Robolectric.buildActivity(PayHomeActivity::class.java, next).setup().get()
        val rights = paywall.view<ViewGroup>("pay_rights_list")
        // Flattens every rights group's rows into their type texts, in screen order; it is a
        // lambda so each call reads the list afresh while waitFor polls.
        val names = { (0 until rights.childCount).flatMap { i -> rights.getChildAt(i).view<ViewGroup>("rights_rows").let { rows -> (0 until rows.childCount).map { rows.getChildAt(it).view<TextView>("type").text.toString() } } } }
        // A first row of Daily lessons marks that the server's rights have been drawn.
        waitFor("rights from v1/pay/upgradeProducts") { names().firstOrNull() == "Daily lessons" }
        println("Y2 paywall title=${paywall.view<TextView>("pay_member_center_title").text} rights=${names()}")
        assertEquals(paywall.getString(R.string.pay_home_title_unlock), paywall.view<TextView>("pay_member_center_title").text.toString())
        assertEquals(listOf("Daily lessons", "Study time", "AI classroom"), names())
    }

    /** A price as Play would answer it for [basePlan] of the server's subscription (the test's own store answer). */
    private fun storePrice(basePlan: String): ProductPrice {
        // The String constructor is not public, so reflection opens it; the JSON names the
        // server's subscription as Play would describe it.
        val details = ProductDetails::class.java.getDeclaredConstructor(String::class.java).apply { isAccessible = true }
            .newInstance("""{"productId":"vip_subscription","type":"subs","title":"VIP","name":"VIP","description":""}""")
        return ProductPrice("vip_subscription", basePlan, ProductType.SUBS, "$9.99", 9_990_000L, "USD", "P1Y", "token", details)
    }

    /** Opens the paywall from [entry], waits for its plans and presses back. */
    private fun paywallBack(entry: String, beforeBack: () -> Unit = {}): FragmentActivity {
        // Each call opens a new paywall from the given entry through the router.
        val paywall = Robolectric.buildActivity(PayHomeActivity::class.java, route("/pay/home", "entry" to entry)).setup().get()
        val products = paywall.view<android.view.ViewGroup>("pay_product_container")
        waitFor("plans") { products.childCount > 0 }
        // Runs after the plans are drawn and before back, the moment the retention tests use to
        // seed the price cache.
        beforeBack()
        // Back goes through the dispatcher, so the paywall's own back handling decides whether to
        // leave, show the dialog or route on.
        paywall.onBackPressedDispatcher.onBackPressed()
        return paywall
    }

    @Test
    fun y3FreeTrialShowsTheServersOfferWithoutPriceAndGetVipIsRefused() {
        signIn("pay-y3")
        // What RetentionHelper hands the route once the store has priced the offer.
        val graph = app.generatedComponent() as SingletonComponent
        // The offer comes from the real repository and goes into the price cache with no prices,
        // as if the store had priced nothing.
        val offer = runBlocking { (graph.payRepositoryProvider.get() as PayRepositoryImpl).fetchFreeTrialProducts("ANDROID", "US") }.getOrThrow()
        (graph.priceCacheProvider.get() as PriceCache).update(offer, emptyList())
        val t = offer.trialInfo!!
        // The route's parcel is rebuilt from the offer field by field, with toArgs for each
        // product.
        val args = FreeTrialProductsArgs(offer.currentStatus, offer.subscriptionId,
            TrialInfoArgs(t.eligible, t.displayOrientation, t.trialDays, t.planType, t.trialProduct?.toArgs()),
            offer.productList.map { it.toArgs() }, offer.productConfigVersion)
        val intent = route("/pay/free_trial", parcel = "products_args" to args)
        val activity = Robolectric.buildActivity(FreeTrialActivity::class.java, intent).setup().get()
        waitFor("offer shown") { activity.view<View>("free_trial_action_container").isShown }
        // The price line stays hidden because the cache holds no price.
        assertTrue(!activity.view<View>("free_trial_price_text").isShown)
        val texts = listOf("free_trial_title_text", "dialog_title", "free_trial_subtitle_text", "free_trial_plan_text", "free_trial_note_text", "free_trial_action_text")
            .map { activity.view<TextView>(it).text.toString() }
        val benefits = activity.view<ViewGroup>("free_trial_benefits_container")
        println("Y3 texts=$texts benefits=${benefits.childCount}")
        assertEquals(listOf("7-day free trial", "VIP Yearly", "All lessons for one year", "YEARLY plan · 12 months"), texts.take(4))
        // The note is a countdown, so only its hh:mm:ss shape is checked.
        assertTrue(texts[4], texts[4].matches(Regex("Offer ends in \\d\\d:\\d\\d:\\d\\d")))
        assertEquals(activity.getString(R.string.free_trial_action), texts[5])
        assertEquals(3, benefits.childCount)
        // The device is online (Robolectric's default network has no internet capability): the tap passes the offline guard.
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        // Reset, so the wait below can only see a toast raised by this tap.
        ShadowToast.reset()
        activity.view<View>("free_trial_action_container").performClick()
        waitFor("get-VIP refused") { ShadowToast.getTextOfLatestToast() != null }
        println("Y3 trial=${t.trialProduct?.platformProductId} eligible=${t.eligible} get-VIP toast=${ShadowToast.getTextOfLatestToast()}")
        // With no price after the refresh, the guards answer: billing unavailable here (device or store), or no price.
        val guards = listOf(R.string.feat_pay_device_unsupported, R.string.payment_center_vip_unavailable, R.string.payment_center_error_product_not_found)
        // Any of the three guard messages passes, since which one answers depends on where billing
        // fails.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast() in guards.map { activity.getString(it) })
        // Back leaves the trial screen at once, with no retention step.
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun y4ExitRetentionNeedsAStorePriceAndShowsOncePerDayAndSource() {
        signIn("pay-y4")
        // Billing unavailable: no priced offer, so back simply leaves the paywall.
        val unpriced = paywallBack("default")
        // With nothing priced for its source, back closes the paywall and no dialog is added.
        waitFor("paywall closed") { unpriced.isFinishing }
        assertTrue(unpriced.supportFragmentManager.findFragmentByTag("PayRetentionDialog") == null)
        // The test's own store answer for the paywall's source (what Play would have priced).
        val graph = app.generatedComponent() as SingletonComponent
        // The test seeds VIP_TAB for the default entry and HOME for the home entry.
        val cache = graph.retentionProductsCacheProvider.get() as RetentionProductsCache
        val offer = runBlocking { (graph.payRepositoryProvider.get() as PayRepositoryImpl).fetchFreeTrialProducts("ANDROID", "US") }.getOrThrow()
        val prices = offer.productList.map { storePrice(it.platformProductId) }
        val first = paywallBack("default") {
            // After the paywall's own prefetch (unpriced) has landed.
            waitFor("prefetch") { synchronized(cache.lock) { cache.cache[PaywallSource.VIP_TAB] != null } }
            // Written under cache.lock, the same lock the wait above reads under.
            synchronized(cache.lock) { cache.cache[PaywallSource.VIP_TAB] = CachedProducts(offer, prices) }
        }
        waitFor("retention dialog") { first.supportFragmentManager.findFragmentByTag("PayRetentionDialog") is PayRetentionDialog }
        // Same source, same day: back now closes the paywall instead of showing the dialog again.
        val second = paywallBack("default")
        waitFor("second exit the same day closes the paywall") { second.isFinishing }
        assertTrue(second.supportFragmentManager.findFragmentByTag("PayRetentionDialog") == null)
        // From home (entry=home) back offers the free trial screen instead of the dialog.
        val home = paywallBack("home") {
            // The same ordering as for VIP_TAB: the prefetch must land before the seeded prices
            // are written.
            waitFor("prefetch") { synchronized(cache.lock) { cache.cache[PaywallSource.HOME] != null } }
            synchronized(cache.lock) { cache.cache[PaywallSource.HOME] = CachedProducts(offer, prices) }
        }
        var trial: Intent? = null
        // With the home entry, back starts the free trial screen instead of showing the dialog.
        waitFor("the free trial route") { trial = shadowOf(app).nextStartedActivity; trial != null }
        assertEquals(FreeTrialActivity::class.java.name, trial!!.component!!.className)
        assertTrue(home.supportFragmentManager.findFragmentByTag("PayRetentionDialog") == null)
        println("Y4 unpriced back: paywall closed; priced back: PayRetentionDialog; again the same day: paywall closed; home entry: ${trial!!.component!!.shortClassName}")
    }

    @Test
    fun y5MainScreenIdleWarmsUpTheKnownProductsAndALocaleChangeDropsPrices() {
        signIn("pay-y5")
        val graph = app.generatedComponent() as SingletonComponent
        val warmUp = graph.billingWarmUpProvider.get() as BillingWarmUpTriggerImpl
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // lastFetchTimeMs stays 0 until the warm-up's product fetch has run, so any positive time
        // means it is done.
        waitFor("warm-up fetched v1/pay/allAvailableProducts") { warmUp.lastFetchTimeMs.get() > 0 }
        // The connection warm-up's metric: failed here (billing unavailable), warm start, with the error described.
        val metric = tracked.lastOrNull { "action=billing_connection_warmup_" in it }
        println("Y5 $metric")
        // All three must hold: a failed outcome, a warm start and an error reason.
        assertTrue("$metric", metric != null && "action=billing_connection_warmup_failed" in metric && "sub_type=warm" in metric && "error_reason=type=" in metric)
        // The warm-up keeps the product ids it learned in the billing_prefetch preferences, which
        // the test reads directly.
        val known = app.getSharedPreferences("billing_prefetch", Context.MODE_PRIVATE)
        println("Y5 known subscription=${known.getString("subscription_id", null)} basePlans=${known.getString("base_plan_ids", null)} cachedPrices=${warmUp.prefetchService.cacheManager.cache.size}")
        assertEquals("vip_subscription", known.getString("subscription_id", null))
        // No price is cached, because billing answered unavailable.
        assertTrue(warmUp.prefetchService.cacheManager.cache.isEmpty())
        val cache = warmUp.prefetchService.cacheManager.cache
        // Seeds one entry by hand under its own key, so the test can see which event clears it.
        cache["test"] = PriceCacheEntry(PriceCacheKey(productId = "vip_subscription", basePlanId = "vip_yearly", productType = "SUBS", locale = "en_US", country = "US", offerVariant = null), storePrice("vip_yearly"), configVersion = null)
        val bus = graph.eventHandlerProvider.get() as EventBus
        // A logout is posted and the looper run, yet the entry must remain, so prices outlive the
        // session.
        runBlocking { bus.post(LogoutEvent) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("a logout keeps prices", 1, cache.size)
        // The seeded entry's key names en_US; changing the locale to fr-FR must empty the cache.
        runBlocking { bus.post(LocaleChangedEvent("fr-FR")) }
        waitFor("prices dropped on a locale change") { cache.isEmpty() }
    }
}
