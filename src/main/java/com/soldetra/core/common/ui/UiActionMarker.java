/*
 * Declares an empty interface with no members, usable only as a type tag.
 */
package com.soldetra.core.common.ui;

public interface UiActionMarker {
}
