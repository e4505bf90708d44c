/*
 * Common type for home-screen effects; ShowToastEffect and ShowToastNone implement it.
 */
package com.soldetra.feature.pay.impl.ui;

public interface PayHomeEffect {
}
