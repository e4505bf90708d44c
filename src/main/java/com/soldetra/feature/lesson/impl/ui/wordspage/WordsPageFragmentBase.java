/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.soldetra.feature.lesson.impl.ui.wordspage;

public abstract class WordsPageFragmentBase {
}
