/*
 * Disposable base worker; execute is a shortcut that calls schedule with nanosecond units.
 */
package app.reactive;

import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;

public abstract class Worker implements Disposable {
    public abstract Disposable schedule(Runnable run, TimeUnit unit);

    public void execute(Runnable run) {
        schedule(run, TimeUnit.NANOSECONDS);
    }
}
