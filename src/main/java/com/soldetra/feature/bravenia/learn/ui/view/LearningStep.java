/*
 * One step of a learning flow, run by calling execute.
 */
package com.soldetra.feature.bravenia.learn.ui.view;

public interface LearningStep {
    /**
     * 执行当前学习步骤。
     */
    void execute();
}
