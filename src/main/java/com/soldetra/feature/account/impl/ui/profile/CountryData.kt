package com.soldetra.feature.account.impl.ui.profile

import appcontext.AppContextHolder
import com.soldetra.core.common.locale.LocalizationManager
import java.text.Collator
import java.util.Locale

internal object CountryData {
    private val excludedCodes = setOf("HK", "MO", "TW")

    /**
     * Loaded on first access, then cached for the object's lifetime.
     */
    val countries: List<CountryItem> by lazy {
        loadCountries()
    }
    private val availableFlagCodes: Set<String> by lazy {
        loadAvailableFlagCodes()
    }

    /**
     * Every ISO country but [excludedCodes], named in the app's language and sorted by that name;
     * the flag code is the lowercase country code when the app has that flag, else "".
     */
    private fun loadCountries(): List<CountryItem> {
        val locale = LocalizationManager.getApplicationLocale()
        val collator = Collator.getInstance(locale)
        return Locale.getISOCountries()
            .filter { it !in excludedCodes }
            .map { code ->
                val flag = code.lowercase(Locale.ROOT)
                CountryItem(
                    code = code,
                    name = Locale("", code).getDisplayCountry(locale),
                    flagCode = if (flag in availableFlagCodes) flag else "",
                )
            }
            .sortedWith(compareBy(collator) { it.name })
    }

    /** The lowercase country codes for which the app has a flag drawable. */
    private fun loadAvailableFlagCodes(): Set<String> {
        val context = AppContextHolder.context
        return Locale.getISOCountries()
            .map { it.lowercase(Locale.ROOT) }
            .filter { context.resources.getIdentifier(it, "drawable", context.packageName) != 0 }
            .toSet()
    }
}
