/*
 * Runner of type 4 that makes no remote call and completes its task with false. Its checks look up
 * the null key in the client's pending map: an entry there makes checkFeatures, shouldAutoResolve
 * and getFeatures throw ClassCastException. Without such an entry it reports no needed features
 * and no auto-resolve. Status failures reach the completer as an ApiException, and track records
 * nothing.
 */
package apicall;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

import extras.DefaultExtras;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class FeatureCheckRunner extends FeatureRunner {
    public final TaskCompletionSource completer;

    public FeatureCheckRunner(TaskCompletionSource completer) {
        super(4);
        this.completer = completer;
    }

    @Override
    public final void onFailure(Status status) {
        this.completer.setException(new ApiException(status));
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
            checkFeatures(client);
        } catch (DeadObjectException deadObjectException) {
            onFailure(toStatus(deadObjectException));
            // Unlike FeatureCallRunner, a dead connection fails the task first and is rethrown
            // afterwards, so the task is resolved as well as the error propagated.
            throw deadObjectException;
        } catch (RemoteException remoteException) {
            onFailure(toStatus(remoteException));
        } catch (RuntimeException runtimeException) {
            this.completer.setException(runtimeException);
        }
    }

    public final void checkFeatures(ConnectionCallbacks c) {
        // The null entry is removed rather than only read, so a second check after the throw no
        // longer finds it and goes on to complete the task.
        if (c.pending.remove(null) != null) {
            throw new ClassCastException();
        }
        this.completer.setResult(Boolean.FALSE);
    }

    @Override
    public final void track(DefaultExtras taskHolder, boolean orderInSequence) {
    }

    @Override
    public final boolean shouldAutoResolve(ConnectionCallbacks client) {
        if (client.pending.get(null) != null) {
            throw new ClassCastException();
        }
        return false;
    }

    @Override
    public final Feature[] getFeatures(ConnectionCallbacks client) {
        if (client.pending.get(null) == null) {
            return null;
        }
        throw new ClassCastException();
    }
}
