/*
 * Follows a new Facebook user through profile setup to the main screen, once by filling in
 * interest, name and birthday and once by Skip. Both tests bind the setup fragment's view, wait
 * for the server's three interests, finish the form, then read v1/profile/center with the session
 * token to see what the server kept. The first test then builds MainActivity from the route and
 * drains the activities it starts until the free-trial screen appears.
 */
package com.soldetra.feature.account.profile

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Shadows.shadowOf
import com.soldetra.core.common.AccountHelper
import com.soldetra.feature.account.AccountJobs
import com.soldetra.feature.account.impl.databinding.FragmentProfileConfigGuideBinding
import com.soldetra.feature.account.impl.ui.profile.ProfileSettingActivity
import com.soldetra.feature.main.impl.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog
import okhttp3.OkHttpClient
import okhttp3.Request
import com.google.gson.JsonParser
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.soldetra.everyday.AppTestRunner

/** P1: a new user after sign-in: GET v1/user/onboarding, interest + name (or Skip), POST v1/user/onboarding/complete → /main/main, which offers the free trial. */
@RunWith(AppTestRunner::class)
class OnboardingJobTest : AccountJobs() {
    @Test
    fun newUserPicksAnInterestAndANameAndReachesMain() {
        val route = facebookLogin("fb-token-p1")
        assertEquals("ProfileSettingActivity", screen(route))
        val activity = Robolectric.buildActivity(ProfileSettingActivity::class.java, route).setup().get()
        // The activity holds exactly one fragment, the setup form; single() fails if there are
        // more.
        val b = FragmentProfileConfigGuideBinding.bind(activity.supportFragmentManager.fragments.single().requireView())
        // The list counts as loaded once the server's three interests are in the adapter.
        waitUntil("interests") { (b.rvInterest.adapter?.itemCount ?: 0) == 3 }
        // A RecyclerView has no view holders until measured and laid out, so it is given a full
        // 1080 by 1920 box before a row is looked up.
        b.rvInterest.measure(0, 0); b.rvInterest.layout(0, 0, 1080, 1920)
        // Picks the second interest, at adapter position 1.
        b.rvInterest.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        b.etName.setText("Mina")
        // the birthday wheel opens on a default date; OK takes it
        b.layoutBirthday.performClick()
        val wheel = ShadowDialog.getLatestDialog()
        // The OK button is the dialog's only touchable TextView whose text is the platform's OK
        // string.
        wheel.window!!.decorView.touchables.filterIsInstance<TextView>().single { it.text == activity.getString(android.R.string.ok) }.performClick()
        val birthday = b.tvBirthday.text.toString()
        // The birthday shows as four, two and two digits joined by dashes; the failure message is
        // the text itself.
        assertTrue(birthday, Regex("\\d{4}-\\d{2}-\\d{2}").matches(birthday))
        b.btnNext.performClick()
        val main = started()
        assertEquals("MainActivity", screen(main))
        // With the second interest picked, main opens on WORDS, while the skip test below gets
        // LEARN.
        assertEquals("WORDS", main.getStringExtra("defaultTab"))
        assertFalse(AccountHelper.needOnboarding)
        // what the server kept
        val center = OkHttpClient().newCall(Request.Builder().url(server.baseUrl() + "v1/profile/center").header("Authorization", AccountHelper.token).build()).execute()
        val info = JsonParser.parseString(center.body!!.string()).asJsonObject.getAsJsonObject("data").getAsJsonObject("basicInfo")
        assertEquals(listOf("Mina", birthday), listOf(info.get("userName").asString, info.get("birthday").asString))

        // A new user is eligible for the trial (GET v1/pay/freeTrialProducts?productType=LEAD): main offers it once.
        assertTrue(main.hasExtra("free_trial_products_args"))
        Robolectric.buildActivity(MainActivity::class.java, main).setup()
        var trial: Intent? = null
        // Among what the main screen starts (its permission prompt too).
        waitUntil("the free-trial offer") {
            // Started activities are taken off the queue until FreeTrialActivity shows up; others,
            // such as a permission prompt, are dropped, and an empty queue lets waitUntil try
            // again.
            trial = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { screen(it) == "FreeTrialActivity" }
            trial != null
        }
        // The offer is started in vip mode with registration as its source.
        assertEquals(listOf("vip", "registration"), listOf(trial!!.getStringExtra("mode"), trial!!.getStringExtra("source")))
    }

    @Test
    fun skipSubmitsTheDefaultNameAndTabAndReachesMain() {
        val activity = Robolectric.buildActivity(ProfileSettingActivity::class.java, facebookLogin("fb-token-p1-skip")).setup().get()
        val b = FragmentProfileConfigGuideBinding.bind(activity.supportFragmentManager.fragments.single().requireView())
        waitUntil("interests") { (b.rvInterest.adapter?.itemCount ?: 0) == 3 }
        // The default name is read before Skip, which submits it unchanged.
        val defaultName = b.etName.text.toString()
        b.tvSkip.performClick()
        val main = started()
        // the server's default tab LEARN, and the name it kept is the default one the screen showed
        assertEquals(listOf("MainActivity", "LEARN"), listOf(screen(main), main.getStringExtra("defaultTab")))
        assertFalse(AccountHelper.needOnboarding)
        val center = OkHttpClient().newCall(Request.Builder().url(server.baseUrl() + "v1/profile/center").header("Authorization", AccountHelper.token).build()).execute()
        // The name the server kept is the default shown on screen.
        assertEquals(defaultName, JsonParser.parseString(center.body!!.string()).asJsonObject.getAsJsonObject("data").getAsJsonObject("basicInfo").get("userName").asString)
    }
}
