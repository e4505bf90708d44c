/*
 * Sending is allowed only when no countdown is running and the digits are complete for the active
 * config.
 */
package com.soldetra.feature.account.impl.ui.login

import kotlinx.coroutines.flow.combine

internal suspend fun PhoneInputDelegate.observeSendState() {
    combine(
        phoneDigits,
        activeConfig,
        sendState
    ) { digits, config, sendState ->
        if (sendState is CountdownState) {
            false
        } else {
            isDigitsComplete(digits, config)
        }
    }.collect(PhoneInputCollector(this, 1))
}
