package com.soldetra.feature.bravenia.exercises.ui.view;

import base.BaseView;

/**
 * Exercise 视图接口
 */
public interface ExerciseView extends BaseView {
}
