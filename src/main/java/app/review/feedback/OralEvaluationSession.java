/*
 * Holds the state of one spoken-answer evaluation: the SDK controller, the score recorder, and a
 * main-looper handler on which the stop, cancel, timeout and release tasks are queued. Listeners
 * schedule those tasks. cancelPendingActions clears all four, and scheduleFinish then queues a
 * single result task for the recorder.
 */
package app.review.feedback;

import android.os.Handler;
import android.os.Looper;

import app.runtime.TaskRunner;
import app.support.PlatformHelper;

import com.soldetra.feature.bravenia.business.record.AIChatScoreView;
import com.soldetra.feature.bravenia.business.record.AudioIconView;
import com.soldetra.feature.bravenia.business.record.ScoreResultHandler;
import com.tencent.cloud.soe.TAIOralController;

import org.json.JSONObject;

public final class OralEvaluationSession {
    public ScoreResultHandler recorder;
    public TAIOralController oralController;
    public Runnable finishTask;
    public long startTimeMs;
    /**
     * Delay before stopAction runs once volume drops after a score was reached; noSpeechTimeoutMs
     * arms cancelAction and maxRecordMs arms timeoutAction.
     */
    public int pauseDelayMs = 2000;
    public int noSpeechTimeoutMs = 10000;
    public int maxRecordMs = 30000;
    public boolean recording = false;
    
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ActionRunnable stopAction = new ActionRunnable(this, 0);
    public final ActionRunnable cancelAction = new ActionRunnable(this, 1);
    public final TaskRunner timeoutAction = new TaskRunner(this, 12);
    public final ActionRunnable releaseAction = new ActionRunnable(this, 2);

    public final void reportCommonTrigger(String content, boolean report) {
        // Nothing is sent when report is false, and JSON or tracking failures are swallowed.
        if (report) {
            JSONObject object = new JSONObject();
            try {
                object.put("action", "ai_study_common_trigger");
                object.put("content", content);
                PlatformHelper.trackPageTrigger(object);
            } catch (Exception ignored) {
            }
        }
    }

    public final void cancelPendingActions() {
        Handler mainHandler = handler;
        mainHandler.removeCallbacks(cancelAction);
        mainHandler.removeCallbacks(stopAction);
        mainHandler.removeCallbacks(timeoutAction);
        mainHandler.removeCallbacks(releaseAction);
    }

    /**
     * Synchronized on this object like RecognitionListener.onFinish, so the later caller replaces
     * the other's queued ResultTask. Nothing is posted once the recorder has been detached (null).
     */
    public final synchronized void scheduleFinish(String resultJson) {
        cancelPendingActions();
        if (recorder != null) {
            handler.removeCallbacks(finishTask);
            ResultTask task = (ResultTask) (finishTask = new ResultTask(this, resultJson, 1));
            handler.post(task);
        }
    }

    public final void stopRecording() {
        TAIOralController controller = oralController;
        if (controller != null) {
            controller.stopOralEvaluation();
            // Cleared so a later stop or cancel does not reach the same controller twice.
            oralController = null;
        }
        ScoreResultHandler scoreHandler = recorder;
        if (scoreHandler != null) {
            AIChatScoreView view = scoreHandler.view;
            view.getAudioIcon().setShowType(AudioIconView.ShowType.LOADING);
            // Recording has stopped, so the hand guide goes away.
            view.getController().hideHand();
        }
    }
}
