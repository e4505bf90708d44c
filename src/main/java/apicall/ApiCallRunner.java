/*
 * Base for queued API calls. Each runner has a type code fixed at construction, runs against a
 * connected client in execute, reports problems through onFailure or onException, and registers
 * its pending result through track.
 */
package apicall;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import extras.DefaultExtras;

public abstract class ApiCallRunner {
    public final int type;

    public ApiCallRunner(int type){
        this.type = type;
    }

    /**
     * Wraps a remote error as status code 19, with a message made of the exception's simple class
     * name and its message.
     */
    public static Status toStatus(RemoteException remoteException) {
        return new Status(19, remoteException.getClass().getSimpleName() + ": " + remoteException.getLocalizedMessage());
    }

    public abstract void execute(ConnectionCallbacks client) throws DeadObjectException;
    public abstract void onFailure(Status status);
    public abstract void onException(RuntimeException runtimeException);
    public abstract void track(DefaultExtras taskHolder, boolean orderInSequence);
}
