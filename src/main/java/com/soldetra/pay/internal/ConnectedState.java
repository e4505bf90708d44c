package com.soldetra.pay.internal;

/**
 * Shared stateless BillingState marking the connected case.
 */
public final class ConnectedState extends BillingState {
    public static final ConnectedState INSTANCE = new ConnectedState();

    public ConnectedState() {
    }
}
