/*
 * Maps OfflineBlockReason ordinals to case numbers. DEVICE_UNSUPPORTED maps to 1, NETWORK_OFFLINE
 * to 2, and any other reason keeps 0, which matches no switch case.
 */
package com.soldetra.feature.pay.impl.ui.freetrial;

import com.soldetra.pay.internal.BillingPrefetchService;

// Ordinal-to-case lookup for switches over OfflineBlockReason.
public abstract class OfflineReasonMappings {
    public static final int[] $SwitchMap$com$soldetra$pay$internal$BillingPrefetchService$OfflineBlockReason;

    static {
        // The table is sized from values() at class load, so every constant's ordinal is in range.
        int[] is = new int[BillingPrefetchService.OfflineBlockReason.values().length];
        try {
            // Each assignment has its own try, so a constant missing at run time loses only its
            // own case.
            is[BillingPrefetchService.OfflineBlockReason.DEVICE_UNSUPPORTED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[BillingPrefetchService.OfflineBlockReason.NETWORK_OFFLINE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$soldetra$pay$internal$BillingPrefetchService$OfflineBlockReason = is;
    }
}
