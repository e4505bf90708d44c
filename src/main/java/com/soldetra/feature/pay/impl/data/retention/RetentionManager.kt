/*
 * Limits a retention prompt to once per calendar day for each signed-in user and paywall source.
 * canShowRetention reads the stored date for that pair and compares it to today, and
 * markRetentionShown writes today's date. Callers therefore check first and mark after showing.
 */
package com.soldetra.feature.pay.impl.data.retention

import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.edit
import com.soldetra.core.analytics.ext.PaywallSource
import com.soldetra.core.common.AccountHelper
import com.soldetra.core.common.AppHelper
import com.soldetra.everyday.HiltApplicationBase
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class RetentionManager(appContext: HiltApplicationBase) {
    private val dataStore = appContext.retentionPreferenceDataStore
    private val dateFormatter = DateTimeFormatter.ISO_LOCAL_DATE

    /**
     * Key joins the user id and source name, e.g. user u1 with source X gives
     * retention_shown_u1_X.
     */
    internal fun shownKey(userId: String, source: PaywallSource) =
        stringPreferencesKey("retention_shown_${userId}_${source.name}")

    suspend fun canShowRetention(source: PaywallSource): Boolean {
        val appUserInfo = AccountHelper.userInfo
        val userId = appUserInfo?.userId ?: ""
        if (userId.isEmpty()) return false

        // VIP and VIP-plus users are never offered the prompt.
        if(AccountHelper.userInfo?.isVip == true) return false
        if(AccountHelper.userInfo?.isVipPlus == true) return false
        val today = LocalDate.now().format(dateFormatter)
        val lastShown = dataStore.data
            .map { it[shownKey(userId, source)] }
            .first()
        // A key never written reads as null, which differs from today, so the first check returns
        // true.
        return lastShown != today
    }

    suspend fun markRetentionShown(source: PaywallSource) {
        val userId = AccountHelper.userInfo?.userId ?: ""
        if (userId.isEmpty()) return
        val today = LocalDate.now().format(dateFormatter)
        dataStore.edit { it[shownKey(userId, source)] = today }
    }
}
