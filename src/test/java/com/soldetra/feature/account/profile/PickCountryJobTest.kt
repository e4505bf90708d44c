/*
 * Opens the country picker as the profile-edit screen does, searches "japa", picks the single
 * match and confirms. The activity's result, read through its Robolectric shadow, must be
 * RESULT_OK with the chosen code and name as extras.
 */
package com.soldetra.feature.account.profile

import android.app.Activity
import android.content.Intent
import com.soldetra.feature.account.AccountJobs
import com.soldetra.feature.account.impl.databinding.ActivityPickCountryBinding
import com.soldetra.feature.account.impl.ui.profile.PickCountryActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.soldetra.everyday.AppTestRunner
import org.robolectric.Shadows.shadowOf

/** P2: the country list with search; confirm hands the chosen code and name back as the result. */
@RunWith(AppTestRunner::class)
class PickCountryJobTest : AccountJobs() {
    @Test
    fun searchedCountryIsReturnedOnConfirm() {
        // as the profile-edit screen starts it
        val intent = Intent(app, PickCountryActivity::class.java).putExtra("initial_country_code", "KR")
        // setup() runs the activity through create, start and resume, so its views are ready.
        val activity = Robolectric.buildActivity(PickCountryActivity::class.java, intent).setup().get()
        // The layout's root is the first child of the content frame.
        val b = ActivityPickCountryBinding.bind(activity.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0))
        b.etSearch.setText("japa")
        // The search narrows the list to exactly one row, Japan.
        waitUntil("one match") { b.rvCountry.adapter?.itemCount == 1 }
        // Laid out so that a view holder exists for row 0.
        b.rvCountry.measure(0, 0); b.rvCountry.layout(0, 0, 1080, 1920)
        b.rvCountry.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        b.btnConfirm.performClick()
        // The shadow keeps the code and intent passed to setResult.
        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        // The result carries the ISO code JP and the display name Japan.
        assertEquals(listOf("JP", "Japan"), listOf(result.resultIntent.getStringExtra("selected_country_code"), result.resultIntent.getStringExtra("selected_country_name")))
    }
}
