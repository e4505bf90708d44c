package com.soldetra.feature.bravenia.learn.ui.view;

/**
 * Told by the lesson round list when its dialog opens and closes, with the pause type to hold.
 */
public interface LearningCallbacks {
    void onDialogShow(String type);

    void onDialogDissmiss(String type);
}
