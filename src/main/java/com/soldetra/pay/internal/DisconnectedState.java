package com.soldetra.pay.internal;

/**
 * Shared stateless BillingState marking the disconnected case.
 */
public final class DisconnectedState extends BillingState {
    public static final DisconnectedState INSTANCE = new DisconnectedState();

    public DisconnectedState() {
    }
}
