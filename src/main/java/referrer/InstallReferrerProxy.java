/*
 * Client side of the referrer binder call: c writes the interface token, a presence marker and the
 * request bundle into one parcel, sends transaction 1 through the wrapped IBinder and reads the
 * reply back as an optional Bundle.
 */
package referrer;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

public final class InstallReferrerProxy implements IGetInstallReferrerService, IInterface {
    public final IBinder remote;

    public InstallReferrerProxy(IBinder iBinder) {
        this.remote = iBinder;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    /** getInstallReferrer (the service interface names it c). */
    @Override
    public final Bundle c(Bundle bundle) throws RemoteException {
        Parcelable parcelable;
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
        // Reading the field makes sure ReferrerStub is initialized.
        int i = ReferrerStub.INIT_TRIGGER;
        // Marks the bundle as present; the bundle itself must not be null or writeToParcel throws.
        obtain.writeInt(1);
        bundle.writeToParcel(obtain, 0);
        Parcel obtain2 = Parcel.obtain();
        try {
            this.remote.transact(1, obtain, obtain2, 0);
            // Rethrows any exception the remote side wrote into the reply.
            obtain2.readException();
        } catch (RemoteException | RuntimeException e) {
            // The reply is recycled here only on failure, because on success it is still read
            // below.
            obtain2.recycle();
            throw e;
        } finally {
            // The request parcel is recycled on every path.
            obtain.recycle();
        }
        Parcelable.Creator<Bundle> creator = Bundle.CREATOR;
        // A leading 0 in the reply means no bundle, so c returns null.
        parcelable = obtain2.readInt() != 0 ? (Parcelable) creator.createFromParcel(obtain2) : null;
        obtain2.recycle();
        return (Bundle) parcelable;
    }
}
