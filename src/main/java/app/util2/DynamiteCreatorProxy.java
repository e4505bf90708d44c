package app.util2;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.dynamic.ModuleInterface;
import app.dynamic.ObjectWrapper;

import app.binder.BinderClientBase;

/**
 * Binder client with two codes sharing one layout: wrapper, string, int, wrapper.
 */
public final class DynamiteCreatorProxy extends BinderClientBase {
    public DynamiteCreatorProxy(IBinder iBinder, String descriptor, int size) {
        super(iBinder, descriptor, size);
    }

    public final ModuleInterface createModule(ObjectWrapper wrapper, String str, int version, ObjectWrapper wrapper2) throws RemoteException {
        Parcel data = obtainData();
        com.google.android.gms.internal.common.d.b(data, wrapper);
        data.writeString(str);
        data.writeInt(version);
        com.google.android.gms.internal.common.d.b(data, wrapper2);
        // Code 2. The reply is recycled once the binder has been read.
        Parcel reply = transact(data, 2);
        ModuleInterface result = ObjectWrapper.fromBinder(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    public final ModuleInterface createLocalModule(ObjectWrapper wrapper, String str, int version, ObjectWrapper wrapper2) throws RemoteException {
        Parcel data = obtainData();
        com.google.android.gms.internal.common.d.b(data, wrapper);
        data.writeString(str);
        data.writeInt(version);
        com.google.android.gms.internal.common.d.b(data, wrapper2);
        // Code 3; only the transaction code differs from createModule.
        Parcel reply = transact(data, 3);
        ModuleInterface result = ObjectWrapper.fromBinder(reply.readStrongBinder());
        reply.recycle();
        return result;
    }
}
