/*
 * A stateless PurchaseState case, shared through the single INSTANCE field.
 */
package com.soldetra.feature.pay.impl.ui.retention;

public final class PurchaseCanceled extends PurchaseState {
    public static final PurchaseCanceled INSTANCE = new PurchaseCanceled();
}
