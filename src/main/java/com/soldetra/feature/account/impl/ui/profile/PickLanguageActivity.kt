/*
 * Shows a searchable list of languages, lets the user mark one, and on save applies it through
 * LocalizationManager before opening the home screen. Typed text and row taps go to the view
 * model. Each state it emits is copied into the adapter, which is then refreshed either fully or
 * only for the rows whose check mark moved. Saving stops short of navigation when the running
 * configuration's locale differs from the chosen one.
 */
package com.soldetra.feature.account.impl.ui.profile

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.activity.viewModels
import androidx.core.view.isGone
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.soldetra.core.common.locale.LocalizationManager
import com.soldetra.feature.account.impl.R
import com.soldetra.feature.account.impl.databinding.ActivityPickLanguageBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
@Route(path = "/account/pick-language")
class PickLanguageActivity : Hilt_PickLanguageActivity() {

    private lateinit var binding: ActivityPickLanguageBinding
    internal val viewModel: PickLanguageViewModel by viewModels()
    /**
     * Row taps only update the view model. The adapter's own selection is overwritten from the
     * next emitted state, so the check mark moves once that state arrives.
     */
    private val adapter = PickLanguageAdapter { item ->
        viewModel.setSelectedLocale(item)
    }
    /**
     * Set after the first non-empty list is shown, whether or not a scroll happened, so later
     * searches or taps never jump the list again.
     */
    private var scrolledToSelected = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.anim_right_in, R.anim.anim_no)
        binding = ActivityPickLanguageBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val layoutManager = LinearLayoutManager(this)
        binding.rvLanguages.layoutManager = layoutManager
        binding.rvLanguages.adapter = adapter
        binding.rvLanguages.itemAnimator = null

        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.setQuery(s?.toString())
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        collectLatestStarted({ state ->
            val previousSelected = adapter.selectedLocale
            val wasEmpty = adapter.items.isEmpty()
            // Lists are compared item by item. A tap that only moves the selection leaves this
            // false, while a query that alters the rows or their order makes it true.
            val listChanged = adapter.items != state.filteredLanguages
            adapter.items.clear()
            adapter.items.addAll(state.filteredLanguages)
            adapter.selectedLocale = state.selectedLocale

            // If list was empty before or the search changed it, do a full refresh. Otherwise just update changed selection positions.
            if (wasEmpty || listChanged) {
                // First population or a new search result: every row is drawn again.
                adapter.notifyDataSetChanged()
            } else {
                // Positions are looked up in the new list. For example, moving the selection from
                // row 2 to row 5 redraws just those two rows, and tapping the row that is already
                // selected redraws nothing, because both checks require the locale to differ.
                val prevPos = adapter.items.indexOfFirst { it.locale == previousSelected }
                val newPos = adapter.items.indexOfFirst { it.locale == state.selectedLocale }
                if (prevPos >= 0 && previousSelected != state.selectedLocale) adapter.notifyItemChanged(
                    prevPos
                )
                if (newPos >= 0 && previousSelected != state.selectedLocale) adapter.notifyItemChanged(
                    newPos
                )
            }

            val isEmpty = state.filteredLanguages.isEmpty()
            // The label shows only for an empty result and falls back to the no-results string,
            // since the view model clears emptyMessage on every query.
            binding.tvEmpty.isGone = !isEmpty
            if (isEmpty) binding.tvEmpty.text = state.emptyMessage ?: getString(R.string.no_results_found)

            // Scroll to the selected language once, when the list first becomes available.
            if (!scrolledToSelected && state.filteredLanguages.isNotEmpty()) {
                val selectedIndex =
                    state.filteredLanguages.indexOfFirst { it.locale == state.selectedLocale }
                // Index 0 is already at the top and -1 means the selection is not listed. Only a
                // positive index scrolls, and it puts that row flush with the top edge.
                if (selectedIndex > 0) {
                    val lm = binding.rvLanguages.layoutManager as? LinearLayoutManager
                    lm?.scrollToPositionWithOffset(selectedIndex, 0)
                }
                scrolledToSelected = true
            }
        }, viewModel.uiState)

        binding.btnSave.setOnClickListener {
            LocalizationManager.setLocale(viewModel.uiState.value.selectedLocale)
            // In case the OS needs to recreate with the updated configuration,
            // return and let it recreate before launching home
            if (needsRecreate()) {
                return@setOnClickListener
            }
            HomeBottomMenu.start(this)
            finish()
        }
        binding.rootLayout.setOnClickListener { binding.etSearch.clearFocus() }
        // Swallow clicks on the search bar so they don't reach the root layout
        binding.laySearchLayout.setOnClickListener { }
    }

    /**
     * Every exit, including the one after saving, slides out to the right, mirroring the enter
     * animation set in onCreate.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.anim_no, R.anim.anim_right_out)
    }

    /**
     * The equality matches API level 26 only; every other level gets sensor-driven landscape.
     */
    override fun justWindowReady(): Int? {
        // No fixed orientation on Android 8.0
        return if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) null else ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    }

    /**
     * Check whether the locale changed requires recreating the activity
     */
    private fun needsRecreate(): Boolean {
        // Compares the configuration's first locale with the stored locale's tag. If that tag is
        // null, it uses the first system locale instead, or the JVM default when the system list
        // is empty. Any mismatch makes the save handler return without opening home or finishing.
        val currentLocale = LocalizationManager.currentLocale
        val currentOrDefault = currentLocale.storageTag?.let(java.util.Locale::forLanguageTag) ?: kotlin.run {
            val sysLocales = android.os.LocaleList.getDefault()
            if (sysLocales.isEmpty) java.util.Locale.getDefault() else sysLocales[0]
        }
        return resources.configuration.locales[0] != currentOrDefault
    }
}
