/*
 * Only true is stored; false removes the key, which restorableSessionDataFlow reads back as false
 * by default.
 */
package com.soldetra.core.common.auth

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.persistNeedOnBoardingEdit(needOnBoarding: Boolean) {
    if (!needOnBoarding) {
        remove(AccountPreferenceKeys.needOnBoardingKey)
    } else {
        this[AccountPreferenceKeys.needOnBoardingKey] = true
    }
}
