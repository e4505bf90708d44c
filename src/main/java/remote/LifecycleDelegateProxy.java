package remote;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.gms.base.BinderClientBase;

/**
 * Base of the proxies of the maps module's fragment and view delegates: each lifecycle step is one
 * transaction under the code the remote interface gives it.
 */
public class LifecycleDelegateProxy extends BinderClientBase {

    public LifecycleDelegateProxy(IBinder remote, String descriptor) {
        super(remote, descriptor, 1);
    }

    /** A step without arguments or result. */
    public final void call(int code) throws RemoteException {
        transact(obtainData(), code).recycle();
    }

    /** A step that carries the saved state (null when there is none). */
    public final void callWithState(int code, Bundle state) throws RemoteException {
        Parcel data = obtainData();
        writeOptional(data, state);
        transact(data, code).recycle();
    }

    /** Sends the state to save; what the remote adds comes back into outState. */
    public final void saveState(int code, Bundle outState) throws RemoteException {
        Parcel data = obtainData();
        writeOptional(data, outState);
        Parcel reply = transact(data, code);
        try {
            if (reply.readInt() != 0) {
                outState.readFromParcel(reply);
            }
        } finally {
            reply.recycle();
        }
    }

    /** Inflation from a layout: the activity, no options of its own, the saved state. */
    public final void inflate(int code, IInterface activity, Bundle state) throws RemoteException {
        Parcel data = obtainData();
        data.writeStrongBinder(activity.asBinder());
        writeOptional(data, null);
        writeOptional(data, state);
        transact(data, code).recycle();
    }

    /** The view for the wrapped inflater and container; answers the wrapped view's binder. */
    public final IBinder createView(int code, IInterface inflater, IInterface container, Bundle state)
            throws RemoteException {
        Parcel data = obtainData();
        data.writeStrongBinder(inflater.asBinder());
        data.writeStrongBinder(container == null ? null : container.asBinder());
        writeOptional(data, state);
        return answerBinder(transact(data, code));
    }

    /** A step without arguments that answers a binder. */
    public final IBinder callForBinder(int code) throws RemoteException {
        return answerBinder(transact(obtainData(), code));
    }

    /** Hands the remote a callback binder. */
    public final void callWithBinder(int code, IBinder callback) throws RemoteException {
        Parcel data = obtainData();
        data.writeStrongBinder(callback);
        transact(data, code).recycle();
    }

    private static IBinder answerBinder(Parcel reply) {
        try {
            return reply.readStrongBinder();
        } finally {
            reply.recycle();
        }
    }

    /** A presence flag, then the value. */
    protected static void writeOptional(Parcel data, android.os.Parcelable value) {
        if (value == null) {
            data.writeInt(0);
        } else {
            data.writeInt(1);
            value.writeToParcel(data, 0);
        }
    }
}
