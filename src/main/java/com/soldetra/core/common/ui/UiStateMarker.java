/*
 * Declares an empty interface with no members, acting only as a marker type.
 */
package com.soldetra.core.common.ui;

public interface UiStateMarker {
}
