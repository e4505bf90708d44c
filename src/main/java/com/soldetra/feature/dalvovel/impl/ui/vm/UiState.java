/*
 * Empty abstract base type extended by DefaultUiState and EmptyUiState.
 */
package com.soldetra.feature.dalvovel.impl.ui.vm;

public abstract class UiState {
}
