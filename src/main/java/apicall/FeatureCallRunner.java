/*
 * Runs one feature-gated remote call and delivers its outcome through a TaskCompletionSource. The
 * descriptor supplies the call, the features it needs and whether missing features should
 * auto-resolve. execute passes the client and the completer to that call. Failures become
 * exceptions on the completer, and status failures are first mapped through the
 * StatusExceptionMapper. track records the completer in the holder's pending map and adds a
 * completion listener to its task.
 */
package apicall;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Status;

import app.util.holder.HelperHolder;

import extras.DefaultExtras;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.api.internal.StatusExceptionMapper;
import com.google.android.gms.common.internal.ApiExceptionUtil;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Map;

public final class FeatureCallRunner extends FeatureRunner {
    public final TaskCompletionSource completer;
    public final RequestBuilder2 descriptor;
    public final StatusExceptionMapper operation;

    public FeatureCallRunner(int requestCode, RequestBuilder2 descriptor, TaskCompletionSource completer, StatusExceptionMapper operation) {
        super(requestCode);
        this.completer = completer;
        this.descriptor = descriptor;
        this.operation = operation;
        // Request code 2 marks a best-effort write, and combining it with auto-resolve is rejected
        // here, so such a runner can never be built.
        if (requestCode == 2 && descriptor.autoResolve) {
            throw new IllegalArgumentException("Best-effort write calls cannot pass methods that should auto-resolve missing features.");
        }
    }

    @Override
    public final void onFailure(Status status) {
        this.completer.setException(this.operation.getException(status));
    }

    @Override
    public final void onException(RuntimeException exception) {
        this.completer.setException(exception);
    }

    @Override
    public final void execute(ConnectionCallbacks client) throws DeadObjectException {
        try {
            // keeps the checked catch clauses below legal
            if (false) {
                throw (DeadObjectException) null;
            }
            ((RemoteCall) ((RequestBuilder2) this.descriptor.method).method).accept(client.client, this.completer);
        } catch (DeadObjectException deadObjectException) {
            // A dead connection is rethrown without touching the completer, so this runner leaves
            // the task unresolved in that case.
            throw deadObjectException;
        } catch (RemoteException remoteException) {
            onFailure(toStatus(remoteException));
        } catch (RuntimeException runtimeException) {
            // trySetException is used here rather than setException, so a runtime error raised
            // after the call already completed the task does not throw a second
            // IllegalStateException.
            this.completer.trySetException(runtimeException);
        }
    }

    @Override
    public final void track(DefaultExtras taskHolder, boolean orderInSequence) {
        ((Map) taskHolder.pending).put(this.completer, Boolean.valueOf(orderInSequence));
        // The flag stored with the completer in the pending map is the caller's orderInSequence
        // value; the listener receives both the holder and the completer.
        TaskCompletionSource taskCompleter = this.completer;
        taskCompleter.getTask().addOnCompleteListener(new HelperHolder(taskHolder, taskCompleter, 1));
    }

    @Override
    public final boolean shouldAutoResolve(ConnectionCallbacks client) {
        return this.descriptor.autoResolve;
    }

    @Override
    public final Feature[] getFeatures(ConnectionCallbacks client) {
        return this.descriptor.features;
    }
}
