package com.soldetra.feature.pay.impl.data.retention

import androidx.datastore.preferences.core.Preferences
import com.soldetra.core.analytics.ext.PaywallSource
import kotlinx.coroutines.flow.FlowCollector

/**
 * PaywallRetentionFlow's collector: from each retention preferences snapshot it passes on the day
 * retention was last shown to [userId] for [source] (null if never), as canShowRetention reads it.
 */
internal class RetentionShownCollector(
    private val downstream: FlowCollector<String?>,
    private val retentionManager: RetentionManager,
    private val userId: String,
    private val source: PaywallSource,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(value[retentionManager.shownKey(userId, source)])
    }
}
