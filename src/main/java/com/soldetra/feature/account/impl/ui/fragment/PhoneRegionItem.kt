/*
 * One region-picker row: a phone config plus its localized country name.
 */
package com.soldetra.feature.account.impl.ui.fragment

import com.soldetra.feature.account.impl.data.net.PhoneConfigs

data class PhoneRegionItem(
    val config: PhoneConfigs,
    val displayName: String,
)
