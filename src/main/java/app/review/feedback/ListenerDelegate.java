/*
 * Adapts one untyped delegate to several callback roles, casting it to whatever each method
 * expects: a StringBuilder for visit, an upload sender for billing logs, an Rx observer for
 * Retrofit responses, and an OralEvaluationSession for recording start and stop. The shared
 * terminated flag means something different in each role. In visit it marks the first item. For
 * the observer it keeps later completion and errors from reaching the delegate. For the evaluation
 * SDK it means a result or error already arrived, so onStopRecord adds no fallback finish;
 * RecognitionListener sets it.
 */
package app.review.feedback;

import android.os.Handler;

import app.diagnostics.ReportHelper;
import io.reactivex.disposables.Disposable;
import app.lottie.UploadProgressCallback;
import app.reactive.Observer2;
import app.task2.MultiCallback;

import com.google.android.datatransport.Event;
import com.google.android.gms.internal.play_billing.p_2;
import com.tencent.cloud.soe.entity.OralEvaluationRequest;
import com.tencent.cloud.soe.listener.OralEvaluationStateListener;

import io.reactivex.exceptions.CompositeException;

import retrofit2.Response;
import retrofit2.adapter.rxjava2.HttpException;

public final class ListenerDelegate implements OralEvaluationStateListener, Observer2 {
    public Object delegate;
    public boolean terminated;

    public ListenerDelegate() {
    }

    public ListenerDelegate(Object delegate) {
        this.delegate = delegate;
    }

    /** Appends one int of a source to the StringBuilder delegate. */
    public void visit(Object source, int value) {
        // When terminated is true the value is written without a leading separator and the flag is
        // cleared, so setting it before visiting 3 then 5 gives "3, 5".
        boolean wasTerminated = terminated;
        StringBuilder builder = (StringBuilder) delegate;
        if (wasTerminated) {
            terminated = false;
        } else {
            builder.append(", ");
        }
        builder.append(value);
    }

    /** Sends the billing library's log-event message through the transport delegate. */
    public void logBillingEvent(Object billingEvent) {
        if (terminated) {
            p_2.i("BillingLogger", "Skipping logging since initialization failed.");
            return;
        }
        // Any failure while building or sending is caught and only logged, so billing logging
        // never throws to its caller.
        try {
            // Default priority, no product data.
            Event<Object> request = Event.ofData(billingEvent);
            ((UploadProgressCallback) delegate).sendRequest(request, new MultiCallback(1));
        } catch (Throwable e) {
            p_2.i("BillingLogger", "logging failed.");
        }
    }

    @Override
    public void onAudioData(short[] data, int length) {
    }

    @Override
    public void onComplete() {
        if (!terminated) {
            ((Observer2) delegate).onComplete();
        }
    }

    @Override
    public void onError(Throwable throwable) {
        if (!terminated) {
            ((Observer2) delegate).onError(throwable);
        } else {
            // Once terminated, the delegate has already received an error, so a later error is
            // reported as undeliverable instead of forwarded.
            Throwable assertionError = new AssertionError("This should never happen! Report as a bug with the full stacktrace.");
            assertionError.initCause(throwable);
            ReportHelper.reportUndeliverable(assertionError);
        }
    }

    @Override
    public void onNext(Object responseObject) {
        Response response = (Response) responseObject;
        // A non-2xx response, e.g. a 404, becomes an HttpException, and terminated is set first so
        // a following onComplete is not forwarded.
        if (response.raw().isSuccessful()) {
            ((Observer2) delegate).onNext(response.body());
            return;
        }
        terminated = true;
        HttpException httpException = new HttpException(response);
        try {
            ((Observer2) delegate).onError(httpException);
        } catch (Throwable t) {
            com.fasterxml.jackson.annotation.c.g(t);
            ReportHelper.reportUndeliverable(new CompositeException(httpException, t));
        }
    }

    @Override
    public void onStartRecord(OralEvaluationRequest request) {
        OralEvaluationSession session = (OralEvaluationSession) delegate;
        session.recording = true;
        Handler handler = session.handler;
        // The timeout task runs after maxRecordMs, 30000 by default, unless onStopRecord removes
        // it first.
        long delayMs = session.maxRecordMs;
        handler.postDelayed(session.timeoutAction, delayMs);
    }

    @Override
    public void onStopRecord(OralEvaluationRequest request) {
        Thread.currentThread().getName();
        OralEvaluationSession session = (OralEvaluationSession) delegate;
        session.recording = false;
        session.handler.removeCallbacks(session.timeoutAction);
        if (!terminated) {
            session.scheduleFinish("evaluation sdk error,no result msg");
        }
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        ((Observer2) delegate).onSubscribe(disposable);
    }
}
