/*
 * The common base type for Idle and NoCachedDataError; it declares no members.
 */
package com.soldetra.feature.pay.impl.ui.retention;

public abstract class RetentionUiState {
}
