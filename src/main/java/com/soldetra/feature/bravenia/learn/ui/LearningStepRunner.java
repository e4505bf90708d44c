/*
 * Runs one learning step whose work depends on kind: a nonzero kind advances a sentence activity
 * to its next item, while 0 ends a word activity with speech and a finish animation.
 */
package com.soldetra.feature.bravenia.learn.ui;

import app.lottie.SpeechAnimController;
import app.promo.FinishFlowerHelper;

import com.soldetra.feature.bravenia.learn.ui.view.LearningStep;

public final class LearningStepRunner implements LearningStep {
    public final int kind;

    public final LearningBaseActivity activity;

    public LearningStepRunner(final LearningBaseActivity activity, final int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void execute() {
        LearningBaseActivity target = activity;
        // The activity is cast by kind, so a kind that does not match the activity's real class
        // throws ClassCastException.
        if (this.kind != 0) {
                SentenceLearningActivity sentenceLearningActivity = (SentenceLearningActivity) target;
                // Incremented first, so showWordDetail sees the new index.
                sentenceLearningActivity.setCurrentIndex(sentenceLearningActivity.getCurrentIndex() + 1);
                sentenceLearningActivity.showWordDetail();
                return;
        }
        WordLearningActivity wordLearningActivity = (WordLearningActivity) target;
        String string = wordLearningActivity.getString(2132018012);
        int i2 = SpeechAnimController.DEFAULT_STATE;
        wordLearningActivity.getDinoUtils().speak(string, null);
        // WordShowReviewAction is given the same activity as the follow-up callback for the
        // flower.
        FinishFlowerHelper.INSTANCE.showFinishFlower(wordLearningActivity, new WordShowReviewAction(wordLearningActivity));
    }
}
