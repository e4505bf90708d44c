/*
 * Shows a searchable country list and records the user's pick in CountrySelectionViewModel's state
 * flow. ARouter injects an optional initial code after the layout is set up, and that code,
 * trimmed and matched without regard to case, preselects a country. Row taps in CountryAdapter
 * write the tapped country into the same state. Collecting stateFlow turns filteredCountries into
 * display items flagged by the selected code, and on the first non-empty list it scrolls once to
 * the selection.
 */
package com.soldetra.feature.account.impl.ui.profile

import android.os.Build
import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.soldetra.core.designsystem.AnalyticsClickListener
import com.soldetra.feature.account.impl.databinding.ActivityPickCountryBinding
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.update

@AndroidEntryPoint
@Route(path = "/account/pick-country")
class PickCountryActivity : Hilt_PickCountryActivity() {

    internal val viewModel: CountrySelectionViewModel by viewModels()

    private lateinit var binding: ActivityPickCountryBinding

    // 由 ARouter 从 Intent 自动注入的初始选中国家 code
    @JvmField
    @Autowired(name = "initial_country_code")
    var countryCode: String? = null

    /**
     * Set on the first non-empty emission, so later search or selection updates never scroll the
     * list again.
     */
    private var hasScrolledToSelected = false
    /**
     * Tapped codes are matched exactly against allCountries, not the filtered list, and a code
     * with no match leaves the selection unchanged.
     */
    private val adapter = CountryAdapter { code ->
        viewModel.allCountries.firstOrNull { it.code == code }
            ?.let { country -> viewModel.mutableStateFlow.update { it.copy(selectedCountry = country) } }
    }

    // API 26 上不指定固定方向
    override fun justWindowReady(): Int? = if (Build.VERSION.SDK_INT == 26) null else 6

    override fun finish() {
        super.finish()
        // The exit animation is applied after super.finish so it replaces the default close
        // transition.
        overridePendingTransition(com.soldetra.feature.account.impl.R.anim.account_scale_out, com.soldetra.feature.account.impl.R.anim.account_activity_close_exit)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(com.soldetra.feature.account.impl.R.anim.account_slide_in_from_right, com.soldetra.feature.account.impl.R.anim.account_scale_out)

        binding = ActivityPickCountryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Must run before countryCode is read below, or the preselection step sees null and
        // selects nothing.
        ARouter.getInstance().inject(this)

        // 启动时根据传入的初始国家 code 预先设置选中的国家
        countryCode?.trim()?.takeIf { it.isNotEmpty() }?.let { code ->
            viewModel.allCountries.firstOrNull { it.code.equals(code, ignoreCase = true) }
                ?.let { country -> viewModel.mutableStateFlow.update { it.copy(selectedCountry = country) } }
        }

        val layoutManager = LinearLayoutManager(this)
        binding.rvCountry.apply {
            this.layoutManager = layoutManager
            adapter = this@PickCountryActivity.adapter
            itemAnimator = null
        }

        binding.etSearch.addTextChangedListener(SearchTextWatcher(this, 0))

        binding.btnConfirm.setOnClickListener(PickCountryClickListener(this@PickCountryActivity, 1))
        binding.flRoot.setOnClickListener(PickCountryClickListener(this@PickCountryActivity, 0))

        collectLatestStarted({
            adapter.submitList(
                it.filteredCountries.map { country ->
                    CountryDisplayItem(
                        country = country,
                        isSelected = country.code == it.selectedCountry?.code
                    )
                }
            )

            // Auto-scroll to selected item only once on first load, if it's not first item.
            if (!hasScrolledToSelected && it.filteredCountries.isNotEmpty()) {
                // The flag is set before the index check, so a first list with no selection (index
                // -1) or the selection at index 0 still ends the one-time scroll.
                hasScrolledToSelected = true
                val index = it.filteredCountries.indexOfFirst { item -> item.code == it.selectedCountry?.code }
                // Position 0 is already at the top. If the selected country is at index 5, for
                // example, the list scrolls there with offset 0, which puts that row at the top.
                if (index > 0) {
                    (binding.rvCountry.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(index, 0)
                }
            }
        }, viewModel.stateFlow)
        binding.clContent.setOnClickListener(AnalyticsClickListener(2))
    }
}
