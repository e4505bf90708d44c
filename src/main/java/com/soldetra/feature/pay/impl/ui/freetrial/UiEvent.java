/*
 * The common base type for Dismiss and ShowToast; it declares no members.
 */
package com.soldetra.feature.pay.impl.ui.freetrial;

public abstract class UiEvent {
}
