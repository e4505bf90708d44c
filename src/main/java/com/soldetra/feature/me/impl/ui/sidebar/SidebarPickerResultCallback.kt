/*
 * Applies results returned from the sidebar's picker activities: kind 0 handles a language choice,
 * and any other kind handles a country choice. A result that is not RESULT_OK, or that carries no
 * data, changes nothing. A language result persists the chosen display name, switches the app
 * locale when one can be resolved, and writes the name straight into the profile view model's
 * state. A country result passes its code and name to updateCountry.
 */
package com.soldetra.feature.me.impl.ui.sidebar

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.soldetra.core.common.locale.AppLocale
import com.soldetra.core.common.locale.LocalizationManager
import java.util.Locale

class SidebarPickerResultCallback(
    private val fragment: MeSidebarFragment,
    private val kind: Int,
) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        when (kind) {
            0 -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    val selectedData = result.data ?: return
                    val selectedLanguageName = selectedData.getStringExtra("selected_language_name")
                    val selectedLanguageCodeRaw = selectedData.getStringExtra("selected_language_code")
                    val localeName = selectedData.getStringExtra("selected_language_locale")
                    // Falls back to the language tag when the locale name is missing or unknown
                    val localeValue = runCatching {
                        localeName?.let { AppLocale.valueOf(it) }
                    }.getOrNull() ?: runCatching {
                        selectedLanguageCodeRaw
                            ?.takeIf { it.isNotBlank() }
                            ?.let { tag -> AppLocale.fromLocale(Locale.forLanguageTag(tag)) }
                    }.getOrNull()

                    // The name is persisted even when no locale resolved, and it may be null here.
                    LocalizationManager.persistLocaleDisplayName(selectedLanguageName)
                    if (localeValue != null) {
                        LocalizationManager.setLocale(localeValue)
                    }
                    val uiState = fragment.profileViewModel._uiState
                    // A missing or blank name is stored as null rather than as an empty string.
                    uiState.value = uiState.value.copy(
                        interfaceLanguageName = selectedLanguageName.orEmpty().takeIf { it.isNotBlank() }
                    )
                }
            }
            else -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    result.data?.let { data ->
                        data.getStringExtra("selected_country_code")?.takeIf { it.isNotBlank() }?.let { selectedCode ->
                            val countryName = data.getStringExtra("selected_country_name").orEmpty()
                            // Only a non-blank code reaches this call; a missing country name
                            // arrives as an empty string.
                            fragment.profileViewModel.updateCountry(selectedCode, countryName)
                        }
                    }
                }
            }
        }
    }
}
