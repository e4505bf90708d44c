package com.soldetra.pay.api;

/**
 * Shared stateless PaymentState; INSTANCE avoids allocating a new one per use.
 */
public final class DefaultPaymentState extends PaymentState {
    public static final DefaultPaymentState INSTANCE = new DefaultPaymentState();

    public DefaultPaymentState() {
    }
}
