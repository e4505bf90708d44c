package app.parcel;

import com.google.android.gms.common.internal.w_2;

import wrapper.ModuleInterface;

public final class CameraUpdate {

    /**
     * Set once at construction and never reassigned.
     */
    public final ModuleInterface delegate;

    public CameraUpdate(ModuleInterface delegate) {
        w_2.i(delegate);
        this.delegate = delegate;
    }

}
