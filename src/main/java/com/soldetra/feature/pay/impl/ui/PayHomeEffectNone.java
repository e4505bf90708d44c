/*
 * Stateless type implementing PayHomeMarker; code refers to its shared INSTANCE.
 */
package com.soldetra.feature.pay.impl.ui;

public final class PayHomeEffectNone implements PayHomeMarker {
    public static final PayHomeEffectNone INSTANCE = new PayHomeEffectNone();
}
