/*
 * Turns an evaluation error, reported as a text description, into a score value sent to the view's
 * listener, after stopping the view.
 */
package com.soldetra.feature.bravenia.business.record;

import com.soldetra.feature.bravenia.learn.ui.view.DinoResultListener;

public final class ScoreResultHandler {
    public final AIChatScoreView view;
    public boolean cancelled;

    public ScoreResultHandler(AIChatScoreView view) {
        this.view = view;
        cancelled = false;
    }

    // Reports 101/100 for a cancelled evaluation depending on the cancelled flag, 300 for any other error.
    public final void handleEvaluationError(String description) {
        int errorCode = AIChatScoreView.zero;
        // The view is stopped even when no listener is set.
        view.stop();
        if (view.scoreBean.listener != null) {
            // A null description counts as any other error and reports 300.
            if (description != null && description.contains("evaluation is cancelled")) {
                ((DinoResultListener) view.scoreBean.listener).trackScoreValue(cancelled ? 101 : 100);
            } else {
                ((DinoResultListener) view.scoreBean.listener).trackScoreValue(300);
            }
        }
    }
}
