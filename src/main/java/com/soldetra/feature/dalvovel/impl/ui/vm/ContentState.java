/*
 * Empty abstract base type with no members or behaviour of its own.
 */
package com.soldetra.feature.dalvovel.impl.ui.vm;

public abstract class ContentState {
}
