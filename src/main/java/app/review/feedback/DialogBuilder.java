package app.review.feedback;

import android.os.Handler;
import android.os.Looper;

/**
 * The one oral-evaluation coordinator: the running evaluation session, the evaluation call waiting
 * to start, and the main-thread handler both are posted on.
 */
public final class DialogBuilder {
    private static DialogBuilder instance;

    /** The OralEvaluationSession that is recording or scoring, or null. */
    public Object evaluationSession;
    /** The evaluation call posted on the handler and not yet run, or null. */
    public Object pendingCall;
    public final Handler handler = new Handler(Looper.getMainLooper());

    private DialogBuilder() {
    }

    public static synchronized DialogBuilder getInstance() {
        if (instance == null) {
            instance = new DialogBuilder();
        }
        return instance;
    }
}
