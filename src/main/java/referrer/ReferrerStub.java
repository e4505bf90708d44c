/*
 * Abstract binder base whose only declared field is the 0 the proxy reads. It is assigned in a
 * static block, so reading it loads and initializes the class.
 */
package referrer;

import android.os.Binder;
import android.os.IInterface;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

public abstract class ReferrerStub extends Binder implements IGetInstallReferrerService, IInterface {
    public static final int INIT_TRIGGER;

    static {
        INIT_TRIGGER = 0;
    }
}
