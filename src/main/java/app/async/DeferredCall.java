package app.async;

import android.text.TextUtils;

import app.review.feedback.DialogBuilder;
import app.review.feedback.ListenerDelegate;
import app.review.feedback.OralEvaluationSession;
import app.review.feedback.RecognitionListener;
import appcontext.AppContextHolder;

import com.cyvonex.tencent.speech.AECDataSource;
import com.soldetra.feature.bravenia.business.record.ScoreResultHandler;
import com.soldetra.feature.bravenia.business.tencent.bean.TXSOEBean;
import com.tencent.cloud.soe.TAIOralController;
import com.tencent.cloud.soe.entity.TAIConfig;

import java.util.Map;
import java.util.TreeMap;

/**
 * A call posted to run later; kind picks what it does. Kind 4 starts the oral evaluation that
 * AIChatScoreView asked for: target is the DialogBuilder coordinator, first the TXSOEBean to read,
 * second the ScoreResultHandler that receives the outcome.
 */
public final class DeferredCall implements Runnable {
    public final Object target;
    public final int kind;
    public final Object first;
    public final Object second;

    public DeferredCall(Object target, int kind, Object first, Object second) {
        this.target = target;
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4:
                startEvaluation((DialogBuilder) target, (TXSOEBean) first, (ScoreResultHandler) second);
                return;
            default:
                throw new IllegalStateException("DeferredCall kind " + kind + " has no behaviour here");
        }
    }

    private static void startEvaluation(DialogBuilder builder, TXSOEBean bean, ScoreResultHandler recorder) {
        // This call is running, so it is no longer pending.
        if (builder.pendingCall != null) {
            builder.pendingCall = null;
        }
        // Without a reference text (other than free speech, textType 3) there is nothing to score.
        if (bean.textType != 3 && TextUtils.isEmpty(bean.text)) {
            recorder.handleEvaluationError("text is null");
            return;
        }
        OralEvaluationSession session = new OralEvaluationSession();
        session.recorder = recorder;
        // Only values the bean sets replace the session's defaults.
        if (bean.successVadDuration > 0) {
            session.pauseDelayMs = bean.successVadDuration;
        }
        if (bean.initVadDuration > 0) {
            session.noSpeechTimeoutMs = bean.initVadDuration;
        }
        if (bean.maxDuration > 0) {
            session.maxRecordMs = bean.maxDuration;
        }

        // The same request parameters as TxSOERun: English 16k engine, textType as eval_mode
        // (SENTENCE when unset), the text as the reference.
        Map<String, Object> params = new TreeMap<>();
        params.put("server_engine_type", "16k_en");
        params.put("eval_mode", bean.textType <= 0 ? 1 : bean.textType);
        params.put("text_mode", 0);
        params.put("score_coeff", 1);
        params.put("sentence_info_enabled", 1);
        params.put("voice_format", 0);
        params.put("ref_text", TextUtils.isEmpty(bean.text) ? "" : bean.text);
        params.put("keyword", "");
        TAIConfig config = new TAIConfig.Builder()
                .appID(0)
                .secretID("YOUR_SECRET_ID")
                .secretKey("YOUR_SECRET_KEY").token("").apiParams(params).enableVAD(false)
                .dataSource(new AECDataSource(AppContextHolder.getContext(), true)).build();

        TAIOralController controller = new TAIOralController(config);
        session.oralController = controller;
        builder.evaluationSession = session;

        RecognitionListener listener = new RecognitionListener(session);
        listener.referenceText = bean.text;
        ListenerDelegate stateListener = new ListenerDelegate(session);
        listener.listener = stateListener;
        session.startTimeMs = System.currentTimeMillis();
        controller.startOralEvaluation(listener, stateListener);
    }
}
