/*
 * Stateless UiState singleton; INSTANCE is the shared value to reuse.
 */
package com.soldetra.feature.dalvovel.impl.ui.vm;

public final class DefaultUiState extends UiState {
    public static final DefaultUiState INSTANCE = new DefaultUiState();

    public DefaultUiState() {
    }
}
