/*
 * Empty interface; implementing it adds a type and no methods.
 */
package com.soldetra.feature.radio.impl.ui;

public interface RadioHomeEntryMarker {
}
