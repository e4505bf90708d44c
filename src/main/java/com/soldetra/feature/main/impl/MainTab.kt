/*
 * Pairs each main-screen tab with its label string and with the two icon drawables it swaps
 * between when selected and unselected. Declaration order sets the ordinals, 0 for Home through 3
 * for FM.
 */
package com.soldetra.feature.main.impl

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** The main screen's bottom tabs, in the order they are shown. */
enum class MainTab(
    @StringRes val labelRes: Int,
    @DrawableRes val selectedIconRes: Int,
    @DrawableRes val unselectedIconRes: Int,
) {
    Home(R.string.main_tab_home, R.drawable.main_tab_home_selected, R.drawable.main_tab_home_normal),
    Major(R.string.main_tab_major, R.drawable.main_tab_major_selected, R.drawable.main_tab_major_normal),
    Words(R.string.main_tab_words, R.drawable.main_tab_words_selected, R.drawable.main_tab_words_normal),
    FM(R.string.main_tab_fm, R.drawable.main_tab_fm_selected, R.drawable.main_tab_fm_normal),
}
