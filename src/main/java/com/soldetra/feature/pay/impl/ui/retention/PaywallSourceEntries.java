/*
 * Holds every PaywallSource constant as a Kotlin EnumEntries list, built once at class load from
 * values().
 */
package com.soldetra.feature.pay.impl.ui.retention;

import com.soldetra.core.analytics.ext.PaywallSource;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public abstract class PaywallSourceEntries {
    public static final EnumEntries<PaywallSource> paywallSources = EnumEntriesKt.enumEntries(PaywallSource.values());
}
