/*
 * An empty abstract class; it declares no fields, constructors or methods.
 */
package com.soldetra.feature.lesson.impl.ui.wordspage.selector;

public abstract class WordsCourseTypeSelectBase {
}
