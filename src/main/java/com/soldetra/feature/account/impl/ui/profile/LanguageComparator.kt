/*
 * Sorts language options so that AppLocale.System comes first and the rest follow by englishName,
 * ignoring case, e.g. "french" before "German".
 */
package com.soldetra.feature.account.impl.ui.profile

import com.soldetra.core.common.locale.AppLocale

/**
 * 语言选项排序。
 *
 * 排序规则：
 * - `AppLocale.System` 永远置顶
 * - 其余语言按 English 名称（忽略大小写）升序排列
 */
internal object LanguageComparator : Comparator<LanguageItem> {
    override fun compare(a: LanguageItem, b: LanguageItem): Int {
        return when {
            a.locale == AppLocale.System -> -1
            b.locale == AppLocale.System -> 1
            else -> a.englishName.compareTo(b.englishName, ignoreCase = true)
        }
    }
}
