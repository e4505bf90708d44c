/*
 * A stateless UiState case, shared through the single INSTANCE field.
 */
package com.soldetra.feature.pay.impl.ui.freetrial;

public final class Failed extends UiState {
    public static final Failed INSTANCE = new Failed();
}
