/*
 * Keeps the language picker's state in one StateFlow: every language except the system-default
 * entry, the filtered list, the trimmed query and the chosen locale. Queries rebuild the filtered
 * list. Selections change only the chosen locale and leave row order untouched.
 */
package com.soldetra.feature.account.impl.ui.profile

import androidx.lifecycle.ViewModel
import com.soldetra.core.common.locale.AppLocale
import com.soldetra.core.common.locale.LocalizationManager
import com.soldetra.everyday.HiltApplicationBase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class PickLanguageViewModel @Inject constructor(
    appContext: HiltApplicationBase
) : ViewModel() {

    internal val allLanguages: List<LanguageItem> =
        LanguageData.getAllLanguages(
            appContext,
        ).filter { it.locale != AppLocale.System }

    /**
     * The first state lists languages in source order. Sorting with the selected row first starts
     * only with the first query.
     */
    internal val state = kotlinx.coroutines.flow.MutableStateFlow(
        PickLanguageUiState(
            languages = allLanguages,
            filteredLanguages = allLanguages,
            searchQuery = "",
            emptyMessage = null,
            selectedLocale = LocalizationManager.currentLocale,
        )
    )
    val uiState: StateFlow<PickLanguageUiState> = state.asStateFlow()

    fun setQuery(query: String?) {
        state.update { current ->
            current.copy(
                searchQuery = query?.trim().orEmpty(),
                filteredLanguages = filterList(allLanguages, query, current.selectedLocale),
                emptyMessage = null
            )
        }
    }

    fun setSelectedLocale(language: LanguageItem) {
        state.update { current ->
            current.copy(
                selectedLocale = language.locale
            )
        }
    }

    private fun filterList(
        source: List<LanguageItem>,
        query: String?,
        selected: AppLocale?
    ): List<LanguageItem> {
        // The raw query from setQuery is trimmed and lowercased here. A blank query keeps every
        // language but still sorts it, with the selected one first and the rest by display name.
        val q = query?.trim()?.lowercase().orEmpty()
        // Matching is a substring test on the display name or on the tag's language code, so "de"
        // finds a language tagged "de-AT".
        val filtered = if (q.isEmpty()) source else source.filter {
            it.displayName.lowercase().contains(q) || it.locale.storageTag?.let(java.util.Locale::forLanguageTag)?.language?.contains(q) == true
        }
        // keep selected language at top
        return filtered.sortedWith(compareByDescending<LanguageItem> { it.locale == selected }.thenBy { it.displayName })
    }
}
