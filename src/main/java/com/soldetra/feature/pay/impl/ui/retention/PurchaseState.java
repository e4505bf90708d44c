/*
 * The common base type for the purchase outcomes handled by PayResultCollector; it declares no
 * members.
 */
package com.soldetra.feature.pay.impl.ui.retention;

public abstract class PurchaseState {
}
