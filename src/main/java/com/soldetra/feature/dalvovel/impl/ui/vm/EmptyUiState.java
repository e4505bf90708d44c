package com.soldetra.feature.dalvovel.impl.ui.vm;

/**
 * Shared stateless UiState for a screen with nothing loaded yet.
 */
public final class EmptyUiState extends UiState {
    public static final EmptyUiState INSTANCE = new EmptyUiState();

    public EmptyUiState() {
    }
}
