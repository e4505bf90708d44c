/*
 * Countdown that fills the view's progress bar every 30 ms during recording. When it finishes, it
 * fills the bar completely, stops the current oral evaluation session if there is one, and hides
 * the bar.
 */
package app.clicks;

import app.review.feedback.DialogBuilder;
import app.review.feedback.OralEvaluationSession;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.ProgressBar;

import com.soldetra.feature.bravenia.business.record.AIChatScoreView;

public final class ProgressCountdownTimer extends CountDownTimer {

    public final AIChatScoreView AIChatScoreView;

    public ProgressCountdownTimer(com.soldetra.feature.bravenia.business.record.AIChatScoreView AIChatScoreView2, long j) {
        super(j, 30L);
        this.AIChatScoreView = AIChatScoreView2;
    }

    @Override
    public final void onTick(long j) {
        AIChatScoreView AIChatScoreView2 = this.AIChatScoreView;
        // Progress is the elapsed share of maxDuration seconds, scaled to the bar's max. For
        // example, with maxDuration 10, max 100 and 4000 ms left, the value is (10000 - 4000) *
        // 100 / 10000 = 60.
        AIChatScoreView2.getProgressBar().setProgress((int) (((((AIChatScoreView2.scoreBean).maxDuration * 1000) - j) * AIChatScoreView2.getProgressBar().getMax()) / ((AIChatScoreView2.scoreBean).maxDuration * 1000)));
    }

    @Override
    public final void onFinish() {
        AIChatScoreView AIChatScoreView2 = this.AIChatScoreView;
        AIChatScoreView2.getProgressBar().setProgress(AIChatScoreView2.getProgressBar().getMax());
        OralEvaluationSession oralEvaluationSession = (OralEvaluationSession) (DialogBuilder.getInstance()).evaluationSession;
        if (oralEvaluationSession != null) {
            oralEvaluationSession.stopRecording();
        }
        this.AIChatScoreView.getProgressBar().setVisibility(View.INVISIBLE);
    }
}
