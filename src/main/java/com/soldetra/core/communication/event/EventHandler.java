/*
 * Declares an empty interface with no methods, used only as a marker type.
 */
package com.soldetra.core.communication.event;

public interface EventHandler {
}
