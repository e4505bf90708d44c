package com.soldetra.feature.bravenia.learn.ui.view;

/**
 * Declares no methods; implementing it only adds the type.
 */
public interface LearningCallbacks {
}
