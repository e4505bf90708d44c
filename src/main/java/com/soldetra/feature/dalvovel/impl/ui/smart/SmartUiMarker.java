/*
 * Interface with no methods, so implementing it requires no code.
 */
package com.soldetra.feature.dalvovel.impl.ui.smart;

public interface SmartUiMarker {}
