/*
 * Empty abstract base class with no members or behaviour.
 */
package com.soldetra.feature.lesson.impl.ui.learnpage;

public abstract class LearnPageStateBase {}
