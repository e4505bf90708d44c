// Stand-in for an R8-named internal of RxJava 1 (rx.internal.util), not in the served rxjava.
package rx.internal.util;

import rx.Scheduler;
import rx.functions.Action0;

/** Runs an action once on a worker, then releases the worker. */
public final class e implements Action0 {
    private final Action0 action;
    private final Scheduler.Worker worker;

    public e(Action0 action, Scheduler.Worker worker) {
        this.action = action;
        this.worker = worker;
    }

    @Override
    public void call() {
        try {
            action.call();
        } finally {
            worker.unsubscribe();
        }
    }
}
