/*
 * Keeps a list of countries and filters it by search query into a StateFlow for the UI.
 * allCountries is read once at construction, and init copies it into both countries and
 * filteredCountries, so the full list shows before any search. Each onSearchQuery call filters
 * that same list and writes the query and its result in one update.
 */
package com.soldetra.feature.account.impl.ui.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 国家列表筛选逻辑的所有者。
 *
 * 功能范围
 * - @property {CountrySelectionUiState} stateFlow - 国家与筛选后的国家列表
 * - @property {(query:String)->Unit} onSearchQuery - 输入变化时更新筛选列表。
 *
 * 错误处理策略
 * - 不包含业务级错误投射。
 */
@HiltViewModel
internal class CountrySelectionViewModel @Inject constructor(

) : ViewModel() {

    /**
     * Read from CountryRepository.countries.value once, so every search filters this list.
     */
    internal val allCountries =
        CountryRepository.countries.value

    // —— State ——
    internal val mutableStateFlow = MutableStateFlow(
        CountrySelectionUiState(
            countries = emptyList(),
            filteredCountries = emptyList(),
            selectedCountry = null,
            searchQuery = "",
        )
    )
    val stateFlow = mutableStateFlow.asStateFlow()

    init {
        mutableStateFlow.update { it.copy(countries = allCountries, filteredCountries = allCountries) }
    }

    /**
     * A query of "us" keeps any country whose name or code contains "us" in any case. A blank
     * query such as "  " restores the full list.
     */
    fun onSearchQuery(query: String) {
        viewModelScope.launch {
            // 按名称或代码（忽略大小写）筛选，空白查询显示全部
            val filtered =
                if (query.isBlank()) allCountries
                else allCountries.filter { country -> country.name.contains(query, ignoreCase = true) || country.code.contains(query, ignoreCase = true)
                }
            mutableStateFlow.update { it.copy(searchQuery = query, filteredCountries = filtered) }
        }
    }
}
