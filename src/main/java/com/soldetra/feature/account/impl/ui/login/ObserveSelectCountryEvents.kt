/*
 * Collects country-selection events only while the activity is at least STARTED, restarting
 * collection each time it returns there.
 */
package com.soldetra.feature.account.impl.ui.login

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun LoginAccountActivity.observeSelectCountryEvents() {
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        collectSelectCountryEvents()
    }
}
