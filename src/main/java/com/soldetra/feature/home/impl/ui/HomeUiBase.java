/*
 * Empty abstract base with no members; it adds nothing to subclasses.
 */
package com.soldetra.feature.home.impl.ui;

public abstract class HomeUiBase {
}
