package app.handlers;

import android.os.Handler;
import android.os.Looper;

/**
 * Main-thread handler made for a dialog builder; kind records which builder role it serves.
 */
public final class BuilderHandler extends Handler {
    public final Object owner;
    public final int kind;

    public BuilderHandler(Object owner, int kind) {
        super(Looper.getMainLooper());
        this.owner = owner;
        this.kind = kind;
    }
}
