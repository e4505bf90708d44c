/*
 * Holds one show-check outcome: user, paywall source, whether it may show, and check time.
 */
package com.soldetra.feature.pay.impl.ui.retention

import com.soldetra.core.analytics.ext.PaywallSource

data class FrequencyCheckResult(val userId: String, val source: PaywallSource, val canShow: Boolean, val checkedAt: Long)
