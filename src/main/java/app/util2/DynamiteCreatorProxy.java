/*
 * Client binder proxy with two calls that send the same argument layout and differ only in
 * transaction code, 2 or 3. Each call gets a data parcel from the base class and writes the
 * arguments. It then transacts and reads back a binder, which it wraps as an IObjectWrapper.
 */
package app.util2;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;


import app.gms.base.BinderClientBase;

public final class DynamiteCreatorProxy extends BinderClientBase {
    public DynamiteCreatorProxy(IBinder iBinder, String descriptor, int size) {
        super(iBinder, descriptor, size);
    }

    public final IObjectWrapper createModule(IObjectWrapper wrapper, String str, int version, IObjectWrapper wrapper2) throws RemoteException {
        Parcel data = obtainData();
        // The remote side reads parcel fields by position, so the order wrapper, str, version,
        // wrapper2 must stay fixed.
        com.google.android.gms.internal.common.d.b(data, wrapper);
        data.writeString(str);
        data.writeInt(version);
        com.google.android.gms.internal.common.d.b(data, wrapper2);
        Parcel reply = transact(data, 2);
        // A null binder gives a null wrapper from asInterface, so callers may receive null.
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        // The reply is recycled only after the binder has been read from it.
        reply.recycle();
        return result;
    }

    public final IObjectWrapper createLocalModule(IObjectWrapper wrapper, String str, int version, IObjectWrapper wrapper2) throws RemoteException {
        Parcel data = obtainData();
        com.google.android.gms.internal.common.d.b(data, wrapper);
        data.writeString(str);
        data.writeInt(version);
        com.google.android.gms.internal.common.d.b(data, wrapper2);
        Parcel reply = transact(data, 3);
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }
}
