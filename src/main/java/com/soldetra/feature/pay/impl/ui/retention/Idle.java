/*
 * A stateless RetentionUiState case, shared through the single INSTANCE field.
 */
package com.soldetra.feature.pay.impl.ui.retention;

public final class Idle extends RetentionUiState {
    public static final Idle INSTANCE = new Idle();
}
