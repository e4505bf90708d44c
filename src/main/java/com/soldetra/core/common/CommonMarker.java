/*
 * Declares an empty interface with no members; DispatcherHolder implements it as a tag.
 */
package com.soldetra.core.common;

public interface CommonMarker {
}
