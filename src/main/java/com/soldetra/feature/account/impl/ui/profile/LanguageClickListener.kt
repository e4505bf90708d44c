/*
 * Handles the two buttons of the language picker: type 0 only closes the activity, and any other
 * type commits the highlighted language, switches the app locale and returns the choice to the
 * caller.
 */
package com.soldetra.feature.account.impl.ui.profile

import android.app.Activity
import android.content.Intent
import android.view.View
import com.soldetra.core.common.locale.LocalizationManager
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class LanguageClickListener(
    private val activity: PickLanguageActivity,
    private val type: Int,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (type) {
            // Skips finish when the activity is already finishing.
            0 -> {
                if (!activity.isFinishing) {
                    activity.finish()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }

            else -> {
                // The chosen language is found by matching the current selected locale against the
                // full list; if none matches, the click only records analytics.
                val state = activity.viewModel.uiState.value
                val selected = state.languages.firstOrNull { it.locale == state.selectedLocale }
                if (selected != null) {
                    val appLocale = selected.locale
                    LocalizationManager.setLocale(appLocale)
                    // The result must be set before finish so the caller receives these four
                    // extras.
                    activity.setResult(
                        Activity.RESULT_OK,
                        Intent()
                            .putExtra("selected_language_code", selected.languageTag)
                            .putExtra("selected_language_name", selected.displayName)
                            .putExtra("selected_language_locale", appLocale.name)
                            .putExtra("selected_language_flag", selected.flagCode),
                    )
                    activity.finish()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        }
    }
}
