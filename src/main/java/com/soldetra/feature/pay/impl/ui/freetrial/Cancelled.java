/*
 * A stateless UiState case, shared through the single INSTANCE field.
 */
package com.soldetra.feature.pay.impl.ui.freetrial;

public final class Cancelled extends UiState {
    public static final Cancelled INSTANCE = new Cancelled();
}
