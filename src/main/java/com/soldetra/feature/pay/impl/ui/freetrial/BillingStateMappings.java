/*
 * Builds a table indexed by BillingConnectionState ordinal in which UNAVAILABLE holds 1 and every
 * other constant keeps 0, so a switch can pick out that one case.
 */
package com.soldetra.feature.pay.impl.ui.freetrial;

import com.soldetra.pay.api.BillingConnectionState;

// Ordinal-to-case lookup for switches over BillingConnectionState.
public abstract class BillingStateMappings {
    public static final int[] $SwitchMap$com$soldetra$pay$api$BillingConnectionState;

    static {
        int[] is = new int[BillingConnectionState.values().length];
        try {
            // If this constant is missing at run time, the NoSuchFieldError is swallowed, that
            // slot stays 0 and the class still loads.
            is[BillingConnectionState.UNAVAILABLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$soldetra$pay$api$BillingConnectionState = is;
    }
}
