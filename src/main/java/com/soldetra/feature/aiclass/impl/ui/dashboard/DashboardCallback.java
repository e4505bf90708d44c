package com.soldetra.feature.aiclass.impl.ui.dashboard;

/**
 * Declares no methods, so implementers provide nothing.
 */
public interface DashboardCallback {
}
