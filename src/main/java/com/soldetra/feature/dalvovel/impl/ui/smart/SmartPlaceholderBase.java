/*
 * Abstract class with no fields or methods; it cannot be instantiated directly.
 */
package com.soldetra.feature.dalvovel.impl.ui.smart;

public abstract class SmartPlaceholderBase {
}
