package com.soldetra.pay.api;

/**
 * Marker interface that declares no methods.
 */
public interface PaymentCallback {
}
