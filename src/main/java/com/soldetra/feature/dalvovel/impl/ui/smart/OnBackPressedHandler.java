package com.soldetra.feature.dalvovel.impl.ui.smart;

/**
 * Handles a back press.
 */
public interface OnBackPressedHandler {
    /**
     * Takes no arguments and returns nothing, so implementations handle the press entirely
     * themselves.
     */
    void onBackPressed();
}
