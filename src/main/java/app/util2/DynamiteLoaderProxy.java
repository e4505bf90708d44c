/*
 * Binder proxy for four module lookup calls, each with its own transaction code: 2, 4, 7 or 8.
 * Each call follows one pattern. It gets a data parcel, writes the arguments in a fixed order and
 * transacts. It then reads a strong binder from the reply, recycles the reply and returns the
 * wrapped interface.
 */
package app.util2;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;


import app.gms.base.BinderClientBase;

public final class DynamiteLoaderProxy extends BinderClientBase {
    public DynamiteLoaderProxy(IBinder iBinder, String descriptor, int size) {
        super(iBinder, descriptor, size);
    }

    public final IObjectWrapper getRemoteModule(IObjectWrapper wrapper, String str, int version) throws RemoteException {
        Parcel data = obtainData();
        // The remote side reads by position, so writing wrapper, then str, then version must keep
        // this order.
        com.google.android.gms.internal.common.d.b(data, wrapper);
        data.writeString(str);
        data.writeInt(version);
        Parcel reply = transact(data, 2);
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    public final IObjectWrapper getLocalModule(IObjectWrapper wrapper, String str, int version) throws RemoteException {
        Parcel data = obtainData();
        com.google.android.gms.internal.common.d.b(data, wrapper);
        data.writeString(str);
        data.writeInt(version);
        Parcel reply = transact(data, 4);
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    public final IObjectWrapper getModuleWithCheck(IObjectWrapper wrapper, String str, boolean flag, long value) throws RemoteException {
        Parcel data = obtainData();
        com.google.android.gms.internal.common.d.b(data, wrapper);
        data.writeString(str);
        // The boolean is sent as an int, 1 for true and 0 for false.
        data.writeInt(flag ? 1 : 0);
        // Written as a 64-bit long, so the reading side must use readLong to keep later fields
        // aligned.
        data.writeLong(value);
        Parcel reply = transact(data, 7);
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    public final IObjectWrapper getModuleFromCreator(IObjectWrapper wrapper, String str, int version, IObjectWrapper wrapper2) throws RemoteException {
        Parcel data = obtainData();
        com.google.android.gms.internal.common.d.b(data, wrapper);
        data.writeString(str);
        data.writeInt(version);
        // A second wrapper follows the int here, the same layout as the creator proxy's calls.
        com.google.android.gms.internal.common.d.b(data, wrapper2);
        Parcel reply = transact(data, 8);
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }
}
