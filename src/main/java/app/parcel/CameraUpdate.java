package app.parcel;

import com.google.android.gms.common.internal.Preconditions;

import wrapper.ModuleInterface;

public final class CameraUpdate {

    /**
     * Set once at construction and never reassigned.
     */
    public final ModuleInterface delegate;

    public CameraUpdate(ModuleInterface delegate) {
        Preconditions.checkNotNull(delegate);
        this.delegate = delegate;
    }

}
