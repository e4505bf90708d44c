/*
 * Empty marker interface in the ai package; it declares no members at all.
 */
package com.soldetra.core.ai;

public interface RecognizerMarker {
}
