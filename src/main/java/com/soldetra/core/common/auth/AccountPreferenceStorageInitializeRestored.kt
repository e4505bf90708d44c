package com.soldetra.core.common.auth

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

/**
 * Takes one snapshot via first(); preference changes after that are not observed here.
 */
internal suspend fun AccountPreferenceStorage.initializeRestored(scope: CoroutineScope): TempData? {
    return application!!.accountPreferenceDataStore.data
        .restorableSessionDataFlow(
            scope = scope
        )
        .first()
}
