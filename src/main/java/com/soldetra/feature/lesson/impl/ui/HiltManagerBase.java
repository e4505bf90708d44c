/*
 * Empty abstract base class with no members or behaviour.
 */
package com.soldetra.feature.lesson.impl.ui;

public abstract class HiltManagerBase {}
