/*
 * One watcher serves three inputs, chosen by type: 0 sends the country search text to its view
 * model, 1 filters languages in place and updates the picker's state, and other types mark the
 * profile name as user-edited. The target is cast per type, so it must be the matching activity or
 * fragment.
 */
package com.soldetra.feature.account.impl.ui.profile

import android.text.Editable
import android.text.TextWatcher
import com.soldetra.core.common.locale.LocalizationManager
import com.soldetra.feature.account.impl.R
import kotlinx.coroutines.flow.update

class SearchTextWatcher(
    private val target: Any,
    private val type: Int,
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        when (type) {
            0 -> {}
            1 -> {}
            2 -> {}
            else -> {}
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        when (type) {
            0 -> {
                val activity = target as PickCountryActivity
                activity.viewModel.onSearchQuery(s?.toString().orEmpty())
            }

            1 -> {
                val activity = target as PickLanguageActivity
                // Filtering always starts from the full list, so deleting characters widens the
                // result again; the trimmed, lowercased query matches as a substring, e.g. " EN "
                // becomes "en".
                val query = s?.toString().orEmpty().trim()
                val source = activity.viewModel.allLanguages
                val filtered = if (query.isBlank()) {
                    source
                } else {
                    source.filter { item ->
                        val englishName = item.englishName.lowercase()
                        val nativeName = item.nativeName.lowercase()
                        val displayName = item.displayName.lowercase()
                        val tagValue = item.languageTag.lowercase()
                        val localeName = item.locale.name.lowercase()
                        // A missing storage tag or flag code becomes empty and so never matches a
                        // non-blank query.
                        val storageTag = item.locale.storageTag?.lowercase().orEmpty()
                        val flagCode = item.flagCode?.lowercase().orEmpty()
                        val normalizedQuery = query.lowercase()
                        englishName.contains(normalizedQuery) ||
                            nativeName.contains(normalizedQuery) ||
                            displayName.contains(normalizedQuery) ||
                            tagValue.contains(normalizedQuery) ||
                            localeName.contains(normalizedQuery) ||
                            storageTag.contains(normalizedQuery) ||
                            flagCode.contains(normalizedQuery)
                    }
                }
                // The stored query keeps the untrimmed text the user typed; the empty message is
                // set only when nothing matches and is cleared otherwise.
                activity.viewModel.state.update { state ->
                    state.copy(
                        searchQuery = s?.toString().orEmpty(),
                        filteredLanguages = filtered,
                        emptyMessage = if (filtered.isEmpty()) {
                            LocalizationManager.getString(R.string.account_language_empty_status)
                        } else {
                            null
                        },
                    )
                }
            }

            2 -> {}
            else -> {}
        }
    }

    override fun afterTextChanged(s: Editable?) {
        // Types 0 and 1 have no name field to watch.
        if (type == 0 || type == 1) return
        val fragment = target as ProfileConfigGuideFragment
        // Only changes made while the name field has focus count; text set by code is skipped via
        // the fragment's flag.
        if (!fragment.settingTextProgrammatically &&
            fragment.binding?.nameInput?.hasFocus() == true
        ) {
            fragment.userEditingName = true
        }
    }
}
