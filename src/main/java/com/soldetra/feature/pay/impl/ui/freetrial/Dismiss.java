/*
 * A stateless UiEvent case, shared through the single INSTANCE field.
 */
package com.soldetra.feature.pay.impl.ui.freetrial;

public final class Dismiss extends UiEvent {
    public static final Dismiss INSTANCE = new Dismiss();
}
