/*
 * The common base type for Cancelled, Failed and MissingSubscriptionError; it declares no members.
 */
package com.soldetra.feature.pay.impl.ui.freetrial;

public abstract class UiState {
}
