/*
 * Marks the reveal animation done and gives tryShowWordDetail its second check.
 */
package com.soldetra.feature.bravenia.learn.ui

internal class StartShowDataLambda(private val activity: LearningBaseActivity) : () -> Unit {
    override fun invoke() {
        activity.transitionDone = true
        LearningBaseActivity.tryShowWordDetail(activity)
    }
}
