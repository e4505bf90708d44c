/*
 * Runner of type 1 that drives an ApiMethodImpl. execute runs that method against the connected
 * client, and each error path ends in setFailedResult on the same object. Remote errors become
 * status 8 with the exception's message. Runtime errors become status 10 with the class name and
 * message. track stores the method in the holder's values map and attaches a TrackingCallback as
 * its status listener.
 */
package apicall;

import android.os.DeadObjectException;
import android.os.RemoteException;
import android.util.Log;

import app.bridge.MessageFormatter;

import com.google.android.gms.common.api.Status;

import extras.DefaultExtras;

import java.util.Map;

public final class SignInCallRunner extends ApiCallRunner {
    public final com.google.android.gms.common.api.internal.BaseImplementation.ApiMethodImpl signInClient;

    public SignInCallRunner(com.google.android.gms.common.api.internal.BaseImplementation.ApiMethodImpl signInClient) {
        super(1);
        this.signInClient = signInClient;
    }

    @Override
    public final void onFailure(Status status) {
        // An IllegalStateException from setFailedResult is logged here instead of propagating out
        // of the failure callback.
        try {
            this.signInClient.setFailedResult(status);
        } catch (IllegalStateException illegalStateException) {
            Log.w("ApiCallRunner", "Exception reporting failure", illegalStateException);
        }
    }

    @Override
    public final void onException(RuntimeException exception) {
        Status status = new Status(10, MessageFormatter.format(exception.getClass().getSimpleName(), ": ", exception.getLocalizedMessage()));
        try {
            this.signInClient.setFailedResult(status);
        } catch (IllegalStateException illegalStateException) {
            Log.w("ApiCallRunner", "Exception reporting failure", illegalStateException);
        }
    }

    @Override
    public final void execute(ConnectionCallbacks client) throws DeadObjectException {
        try {
            try {
                // keeps the checked catch clauses below legal
                if (false) {
                    throw (DeadObjectException) null;
                }
                this.signInClient.run(client.client);
            } catch (DeadObjectException deadObjectException) {
                // The call is failed before rethrowing, so a dead binder both resolves the pending
                // result and reaches the caller.
                this.signInClient.setFailedResult(new Status(8, deadObjectException.getLocalizedMessage(), null));
                throw deadObjectException;
            } catch (RemoteException remoteException) {
                this.signInClient.setFailedResult(new Status(8, remoteException.getLocalizedMessage(), null));
            }
        } catch (RuntimeException runtimeException) {
            onException(runtimeException);
        }
    }

    @Override
    public final void track(DefaultExtras taskHolder, boolean orderInSequence) {
        ((Map) taskHolder.values).put(this.signInClient, Boolean.valueOf(orderInSequence));
        this.signInClient.addStatusListener(new TrackingCallback(taskHolder, this.signInClient));
    }
}
