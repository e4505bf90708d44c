package com.soldetra.feature.account.impl.ui.profile

/**
 * Equality includes isSelected, so one country selected and unselected compare unequal.
 */
data class CountryItem(
    val code: String, // 国家代码
    val name: String, // 国家名称
    val flagCode: String, // 国旗代码 (如 "us", "cn")
    val isSelected: Boolean = false, // 是否选中
)
