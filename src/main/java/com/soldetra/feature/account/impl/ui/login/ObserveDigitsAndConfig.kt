package com.soldetra.feature.account.impl.ui.login

import kotlinx.coroutines.flow.combine

internal suspend fun PhoneInputDelegate.observeDigitsAndConfig() {
    // Re-evaluated whenever any of the three flows emits; the result goes to collector 0.
    combine(
        phoneDigits,
        codeDigits,
        activeConfig
    ) { phone, code, config ->
        // Ready once the number is valid and the code has four characters
        isDigitsComplete(
            digits = phone,
            config = config
        ) && code.length == 4
    }.collect(PhoneInputCollector(this, 0))
}
