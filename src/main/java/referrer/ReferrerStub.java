package referrer;

import android.os.Binder;
import android.os.IInterface;

public abstract class ReferrerStub extends Binder implements InstallReferrerService, IInterface {
    /**
     * Always 0. Callers read it only to force class initialization.
     */
    public static final int INIT_TRIGGER;

    static {
        INIT_TRIGGER = 0;
    }
}
