/*
 * Base observer that is also a Disposable and keeps exactly one upstream in an atomic reference.
 * dispose() swaps in DisposableHelper's DISPOSED marker. A later onSubscribe then finds the slot
 * taken and quietly disposes the newcomer.
 */
package app.rx;

import app.diagnostics.ReportHelper;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.ObjectHelper;
import app.reactive.Observer2;

import io.reactivex.exceptions.ProtocolViolationException;
import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

public abstract class SingleSubscriptionObserver implements Observer2, Disposable {

    public final AtomicReference upstream = new AtomicReference<>();


    @Override
    public final void dispose() {
        DisposableHelper.dispose(upstream);
    }

    /**
     * Accepts a single upstream; any further one is disposed and reported unless this observer was disposed.
     */
    @Override
    public final void onSubscribe(Disposable next) {
        AtomicReference upstream = this.upstream;
        // Taken from the runtime class, so the error message names the concrete subclass.
        Class type = getClass();
        ObjectHelper.requireNonNull(next, "next is null");
        // A failed compare-and-set with an empty slot means the slot was cleared in between, so
        // the loop retries. Otherwise the slot is occupied and the new upstream is disposed.
        while (!upstream.compareAndSet(null, next)) {
            if (upstream.get() == null) {
                continue;
            }
            next.dispose();
            // DISPOSED means this observer was disposed before subscribing, which is not a
            // protocol violation, so nothing is reported.
            if (upstream.get() != DisposableHelper.DISPOSED) {
                String name = type.getName();
                ReportHelper.reportUndeliverable(new ProtocolViolationException("It is not allowed to subscribe with a(n) "
                        + name + " multiple times. Please create a fresh instance of " + name
                        + " and subscribe that to the target source instead."));
            }
            break;
        }
    }
}
