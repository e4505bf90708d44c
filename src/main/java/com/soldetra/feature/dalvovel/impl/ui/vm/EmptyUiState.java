package com.soldetra.feature.dalvovel.impl.ui.vm;

/**
 * Shared stateless instance; unlike DefaultUiState, it does not extend UiState.
 */
public final class EmptyUiState {
    public static final EmptyUiState INSTANCE = new EmptyUiState();

    public EmptyUiState() {
    }
}
