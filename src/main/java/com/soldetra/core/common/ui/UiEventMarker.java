/*
 * Declares an empty interface with no methods; it serves purely as a marker type.
 */
package com.soldetra.core.common.ui;

public interface UiEventMarker {
}
