/*
 * Builds three lookup tables indexed by ordinal at class load, one each for RetentionMode,
 * BillingConnectionState and OfflineBlockReason, so a switch can turn a constant into a case
 * number. VIP maps to 1 and VIP_PLUS to 2. UNAVAILABLE maps to 1. DEVICE_UNSUPPORTED maps to 1 and
 * NETWORK_OFFLINE to 2. Every other constant keeps 0, which matches no case.
 */
package com.soldetra.feature.pay.impl.ui.retention;

import com.soldetra.feature.pay.impl.data.retention.RetentionMode;
import com.soldetra.pay.api.BillingConnectionState;
import com.soldetra.pay.internal.BillingPrefetchService;

// Ordinal-to-case lookups for switches over RetentionMode, BillingConnectionState and OfflineBlockReason.
public abstract class SwitchMappings {
    public static final int[] $SwitchMap$com$soldetra$feature$pay$impl$data$retention$RetentionMode;
    public static final int[] $SwitchMap$com$soldetra$pay$api$BillingConnectionState;
    public static final int[] $SwitchMap$com$soldetra$pay$internal$BillingPrefetchService$OfflineBlockReason;

    static {
        // Each table is sized by values().length, so any ordinal of that enum is a valid index.
        int[] is = new int[RetentionMode.values().length];
        try {
            // Each assignment is wrapped on its own. A NoSuchFieldError from a constant missing at
            // run time leaves only that slot at 0 and lets class loading finish.
            is[RetentionMode.VIP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[RetentionMode.VIP_PLUS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$soldetra$feature$pay$impl$data$retention$RetentionMode = is;
        // Holds the same mapping as BillingStateMappings in the freetrial package, but as a
        // separate array.
        int[] is1 = new int[BillingConnectionState.values().length];
        try {
            is1[BillingConnectionState.UNAVAILABLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$soldetra$pay$api$BillingConnectionState = is1;
        // The OfflineBlockReason table matches OfflineReasonMappings: DEVICE_UNSUPPORTED maps to 1
        // and NETWORK_OFFLINE to 2.
        int[] is2 = new int[BillingPrefetchService.OfflineBlockReason.values().length];
        try {
            is2[BillingPrefetchService.OfflineBlockReason.DEVICE_UNSUPPORTED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is2[BillingPrefetchService.OfflineBlockReason.NETWORK_OFFLINE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$soldetra$pay$internal$BillingPrefetchService$OfflineBlockReason = is2;
    }
}
