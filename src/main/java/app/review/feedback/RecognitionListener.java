/*
 * Receives the speech-evaluation SDK callbacks for one session and drives its timers through the
 * session's handler. Volume samples arm a no-speech cancel timer, and once an interim result
 * scores above 30 they also arm a silence stop timer. Interim results are checked against the
 * reference text, so a match ends recording early. onError and onFinish set failed to stop volume
 * handling and mark the ListenerDelegate terminated so its stop callback adds no fallback result.
 * Both then queue a ResultTask on the session.
 */
package app.review.feedback;

import android.os.Handler;
import android.text.TextUtils;

import app.runtime.TaskRunner;

import com.soldetra.feature.bravenia.business.tencent.bean.TXResultBean;
import com.tencent.cloud.soe.entity.ClientException;
import com.tencent.cloud.soe.entity.OralEvaluationRequest;
import com.tencent.cloud.soe.entity.ServerException;
import com.tencent.cloud.soe.listener.TAIListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class RecognitionListener implements TAIListener {
    public final OralEvaluationSession session;
    public ListenerDelegate listener;
    public boolean failed;
    public boolean scoreReached;
    public boolean volumeTimerStarted;
    public boolean matched;
    public String referenceText;

    public RecognitionListener(OralEvaluationSession session) {
        this.session = session;
        failed = false;
        scoreReached = false;
        volumeTimerStarted = false;
        matched = false;
    }

    // True when the last well-pronounced word ends the reference text and over 80% of its words were spoken.
    public final boolean matchesReference(TXResultBean bean) {
        String reference = referenceText;
        TXResultBean.ResultDTO resultDto;
        List<TXResultBean.ResultDTO.WordsDTO> words;
        MatchResult matchResult;

        if (bean == null ||
            (resultDto = bean.result) == null ||
            (words = resultDto.Words) == null ||
            words.isEmpty()) {
            matchResult = new MatchResult(false);
        } else if (TextUtils.isEmpty(reference)) {
            matchResult = new MatchResult(false);
        } else {
            String cleaned = "";
            if (!TextUtils.isEmpty(reference)) {
                cleaned = reference.replaceAll("[^a-zA-Z0-9\\s']", "");
            }
            String[] refWords = cleaned.trim().toLowerCase().split("\\s+");
            if (refWords.length == 0) {
                matchResult = new MatchResult(false);
            } else {
                StringBuilder builder = new StringBuilder();
                String lastWord = null;
                for (TXResultBean.ResultDTO.WordsDTO dto : bean.result.Words) {
                    // Only words with accuracy above 30 count, and empty or "*" entries are
                    // skipped; spoken words are lowercased but keep their punctuation.
                    if (dto.PronAccuracy > 30.0 && 
                        !TextUtils.isEmpty(dto.Word) && 
                        !"*".equals(dto.Word)) {
                        if (builder.length() > 0) {
                            builder.append(" ");
                        }
                        builder.append(dto.Word.toLowerCase());
                        lastWord = dto.Word.toLowerCase();
                    }
                }
                
                if (lastWord == null) {
                    matchResult = new MatchResult(false);
                } else if (!refWords[refWords.length - 1].equals(lastWord)) {
                    matchResult = new MatchResult(false);
                } else {
                    String[] spokenWords = builder.toString().split("\\s+");
                    // Each spoken word removes one matching reference occurrence, so a repeated
                    // reference word must be spoken as often to be fully counted.
                    ArrayList remaining = new ArrayList<>(Arrays.asList(refWords));
                    for (String word : spokenWords) {
                        remaining.remove(word);
                    }
                    // With reference i, like, apples and spoken i (90), like (20), apples (80),
                    // like is dropped, one word remains and the ratio is 2/3, giving false. With
                    // like at 50 the ratio is 1.0 and the match holds.
                    double ratio = (double) (refWords.length - remaining.size()) / refWords.length;
                    matchResult = new MatchResult(ratio > 0.8);
                }
            }
        }
        return matchResult.matched;
    }

    @Override
    public final void onError(OralEvaluationRequest request, ClientException clientException, ServerException serverException, String message) {
        failed = true;
        StringBuilder builder = new StringBuilder(" response ");
        builder.append(message);
        if (clientException != null) {
            builder.append(" clientException ");
            builder.append(clientException);
        }
        if (serverException != null) {
            builder.append(" serverException ");
            builder.append(serverException);
        }
        String logMessage = "onError: pre" + builder;
        OralEvaluationSession evaluationSession = session;
        evaluationSession.reportCommonTrigger(logMessage, true);
        evaluationSession.scheduleFinish(builder.toString());
        ListenerDelegate delegate = listener;
        if (delegate != null) {
            // Marks the delegate so its onStopRecord does not schedule a second finish after this
            // one.
            delegate.terminated = true;
        }
    }

    @Override
    public final void onFinish(String resultJson) {
        failed = true;
        session.cancelPendingActions();
        ListenerDelegate delegate = listener;
        if (delegate != null) {
            delegate.terminated = true;
        }
        OralEvaluationSession evaluationSession = session;
        // Same lock as scheduleFinish, so whichever of an error or a final result comes later
        // replaces the other's queued task if it has not run yet. This task carries the SDK JSON
        // with mode 0.
        synchronized (evaluationSession) {
            evaluationSession.cancelPendingActions();
            if (evaluationSession.recorder != null) {
                evaluationSession.handler.removeCallbacks(evaluationSession.finishTask);
                ResultTask task = (ResultTask) (evaluationSession.finishTask = new ResultTask(evaluationSession, resultJson, 0));
                evaluationSession.handler.post(task);
            }
        }
    }

    @Override
    public final void onMessage(String message) {
        boolean reached;
        try {
            reached = scoreReached;
        } catch (Exception ignored) {
            return;
        }
        
        OralEvaluationSession evaluationSession = session;
        Handler handler = evaluationSession.handler;
        try {
            // The first interim result with SuggestedScore above 30 removes the no-speech cancel
            // and the release reminder for the rest of the session.
            if (!reached) {
                TXResultBean.ResultDTO result = ((TXResultBean) new com.google.gson.Gson().fromJson(message, TXResultBean.class)).result;
                if (result != null && result.SuggestedScore > 30.0) {
                    scoreReached = true;
                    handler.removeCallbacks(evaluationSession.cancelAction);
                    handler.removeCallbacks(evaluationSession.releaseAction);
                }
            }
            
            if (scoreReached) {
                TXResultBean bean = (TXResultBean) new com.google.gson.Gson().fromJson(message, TXResultBean.class);
                // The match is acted on once: 200 ms later a TaskRunner built like timeoutAction
                // is posted on the session.
                if (!matched && matchesReference(bean)) {
                    matched = true;
                    handler.postDelayed(new TaskRunner(evaluationSession, 12), 200L);
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onVad() {
    }

    @Override
    public final void onVolumeDb(float volume) {
        if (failed) {
            return;
        }

        boolean started = volumeTimerStarted;
        OralEvaluationSession evaluationSession = session;
        ActionRunnable cancelAction = evaluationSession.cancelAction;
        Handler handler = evaluationSession.handler;
        
        // The no-speech timer is armed on the first sample only, using noSpeechTimeoutMs, or 10000
        // ms when that is zero or negative.
        if (!started) {
            volumeTimerStarted = true;
            handler.removeCallbacks(cancelAction);
            int timeoutMs = evaluationSession.noSpeechTimeoutMs;
            if (timeoutMs > 0) {
                handler.postDelayed(cancelAction, timeoutMs);
            } else {
                handler.postDelayed(cancelAction, 10000L);
            }
        }
        
        if (scoreReached) {
            handler.removeCallbacks(cancelAction);
            ActionRunnable stopAction = evaluationSession.stopAction;
            // After a score, 15 is the speech threshold. Each quieter sample posts another
            // stopAction after pauseDelayMs (2000 by default), and one louder sample removes all
            // of them.
            if (volume > 15.0F) {
                handler.removeCallbacks(stopAction);
            } else {
                handler.postDelayed(stopAction, evaluationSession.pauseDelayMs);
            }
        } else if (volume > 15.0F) {
            handler.removeCallbacks(cancelAction);
        }

        if (evaluationSession.recorder != null) {
            // While a recorder is attached, each sample is forwarded to a TaskRunner on the main
            // thread.
            handler.post(new TaskRunner(this, volume));
        }
    }
}
