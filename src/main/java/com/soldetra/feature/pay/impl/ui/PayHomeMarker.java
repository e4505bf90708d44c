/*
 * Interface with no members; PayHomeEffectNone implements it.
 */
package com.soldetra.feature.pay.impl.ui;

public interface PayHomeMarker {
}
