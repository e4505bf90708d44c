/*
 * Declares an empty abstract class with no fields, methods or constructors of its own.
 */
package com.soldetra.feature.me.impl.ui.edit;

public abstract class ProfileEditExtrasHolder {
}
