/*
 * Handles the two buttons of PickCountryActivity, chosen by action: 0 closes the screen with no
 * result, and any other value returns the selected country. The selection is read from the view
 * model's current state at click time, and each click is reported to the click tracker after it is
 * handled.
 */
package com.soldetra.feature.account.impl.ui.profile

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Toast
import com.soldetra.feature.account.impl.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

internal class PickCountryClickListener(
    private val activity: PickCountryActivity,
    private val action: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            // Close without selecting
            0 -> {
                if (!activity.isFinishing) {
                    activity.finish()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }

            // Return the selected country
            else -> {
                val selectedCountry = activity.viewModel.stateFlow.value.selectedCountry
                if (selectedCountry != null) {
                    val resultIntent =
                        Intent().apply {
                            // The caller reads these two extra keys from the RESULT_OK intent.
                            putExtra("selected_country_code", selectedCountry.code)
                            putExtra("selected_country_name", selectedCountry.name)
                        }
                    activity.setResult(Activity.RESULT_OK, resultIntent)
                    activity.finish()
                } else {
                    // With no selection, the screen stays open and shows a hint.
                    Toast
                        .makeText(
                            activity,
                            activity.getString(R.string.feature_account_impl_select_country_hint),
                            Toast.LENGTH_SHORT,
                        ).show()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }
    }
}
