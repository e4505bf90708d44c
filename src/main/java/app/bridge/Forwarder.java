/*
 * Implements two callback interfaces by passing each call, with its arguments unchanged, straight
 * to the one delegate given at construction.
 */
package app.bridge;

import android.util.Pair;

import com.uxcam.internals.ac;
import com.uxcam.internals.ql;
import com.uxcam.internals.qo;

public final class Forwarder implements qo, ac {

    public final com.uxcam.ac delegate;

    public Forwarder(com.uxcam.ac delegate) {
        this.delegate = delegate;
    }

    @Override
    public void a(Pair pair, long value) {
        delegate.a(pair, value);
    }

    @Override
    public void a(ql ql) {
        delegate.a(ql);
    }
}
