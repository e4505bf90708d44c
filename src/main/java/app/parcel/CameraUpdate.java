/*
 * Immutable wrapper around an IObjectWrapper delegate; the constructor rejects null through
 * Preconditions.checkNotNull before storing it.
 */
package app.parcel;

import com.google.android.gms.common.internal.Preconditions;

import com.google.android.gms.dynamic.IObjectWrapper;

public final class CameraUpdate {

    public final IObjectWrapper delegate;

    public CameraUpdate(IObjectWrapper delegate) {
        Preconditions.checkNotNull(delegate);
        this.delegate = delegate;
    }

}
