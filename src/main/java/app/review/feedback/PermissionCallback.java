/*
 * Reacts to the outcome of a recording permission request for one evaluation. Denial reports an
 * error to the recorder, and a permanent denial also shows a confirm dialog. On success it tears
 * down any evaluation still recording, then queues a fresh DeferredCall on the builder's handler.
 * That call replaces any earlier pending one, so only the latest request starts.
 */
package app.review.feedback;

import android.app.Activity;
import android.os.Handler;

import app.async.DeferredCall;
import app.permission.DialogClickListener;
import app.permission.DismissClickListener;
import app.permission.DismissListener;
import callback.PermissionRequestCallback;

import com.soldetra.feature.bravenia.business.record.ScoreResultHandler;
import com.soldetra.feature.bravenia.business.tencent.bean.TXSOEBean;
import com.soldetra.feature.bravenia.exercises.presenter.PresenterUtils;
import com.tencent.cloud.soe.TAIOralController;

public final class PermissionCallback implements PermissionRequestCallback {
    public final DialogBuilder session;
    public final TXSOEBean soeBean;
    public final ScoreResultHandler recorder;
    public final Activity activity;

    public PermissionCallback(DialogBuilder session, TXSOEBean soeBean, ScoreResultHandler recorder, Activity activity) {
        this.session = session;
        this.soeBean = soeBean;
        this.recorder = recorder;
        this.activity = activity;
    }

    @Override
    public final void onPermissionRequestDenied() {
        recorder.handleEvaluationError("permission denied");
    }

    @Override
    public final void onPermissionRequestNeverAskAgain() {
        recorder.handleEvaluationError("permission denied");
        Activity activity = this.activity;
        PresenterUtils.INSTANCE.showConfirmDialog(activity,
            "提示",
            activity.getString(2132017234),
            "去设置",
            new DialogClickListener(activity, 1),
            "稍后再说",
            new DismissClickListener(0),
            new DismissListener());
    }

    @Override
    public final void onPermissionRequestSuccess() {
        DialogBuilder builder = session;
        OralEvaluationSession evaluationSession = (OralEvaluationSession) builder.evaluationSession;
        int delayMs;
        // An active recording is torn down first. Detaching the recorder makes a later
        // scheduleFinish post nothing, and its queued finish task and pending actions are removed.
        // The new call then waits 500 ms instead of running at once.
        if (evaluationSession != null && evaluationSession.recording) {
            if (evaluationSession.recording) {
                evaluationSession.recorder = null;
                evaluationSession.handler.removeCallbacks(evaluationSession.finishTask);
                TAIOralController oralController = evaluationSession.oralController;
                if (oralController != null) {
                    oralController.cancelOralEvaluation();
                    evaluationSession.oralController = null;
                }
                evaluationSession.cancelPendingActions();
            }
            delayMs = 500;
        } else {
            delayMs = 0;
        }
        
        DeferredCall pendingCall = (DeferredCall) builder.pendingCall;
        Handler handler = (Handler) builder.handler;
        // Removing the previous pending call means two rapid grants leave only one DeferredCall
        // queued.
        if (pendingCall != null) {
            handler.removeCallbacks(pendingCall);
        }
        DeferredCall deferredCall = new DeferredCall(builder, 4, soeBean, recorder);
        builder.pendingCall = deferredCall;
        handler.postDelayed(deferredCall, delayMs);
    }
}
