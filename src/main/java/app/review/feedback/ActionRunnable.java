package app.review.feedback;

import com.soldetra.feature.bravenia.business.record.ScoreResultHandler;
import com.tencent.cloud.soe.TAIOralController;

/**
 * Action codes: 0 stops recording, 1 cancels the evaluation, and any other value reports a release
 * timeout to the view's hand-guide controller.
 */
public final class ActionRunnable implements Runnable {
    public final int action;
    public final OralEvaluationSession session;

    public ActionRunnable(OralEvaluationSession session, int action) {
        this.action = action;
        this.session = session;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                OralEvaluationSession session = this.session;
                session.stopRecording();
                // Quiet volume readings can queue several copies of this stop action; the first to
                // run removes the rest.
                session.handler.removeCallbacks(this);
                return;
            case 1:
                OralEvaluationSession session2 = this.session;
                ScoreResultHandler recorder = session2.recorder;
                if (recorder != null) {
                    // The handler is flagged cancelled before the controller is cancelled and
                    // dropped.
                    recorder.cancelled = true;
                }
                TAIOralController oralController = session2.oralController;
                if (oralController != null) {
                    oralController.cancelOralEvaluation();
                    session2.oralController = null;
                }
                return;
            default:
                ScoreResultHandler recorder2 = this.session.recorder;
                if (recorder2 != null) {
                    // The release timeout brings back the hand guide pointing at the stop button.
                    recorder2.view.getController().showHand();
                }
        }
    }
}
