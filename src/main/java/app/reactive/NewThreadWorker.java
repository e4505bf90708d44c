package app.reactive;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

/**
 * A worker with a thread of its own: tasks run one after another on that thread until the worker
 * is disposed, which shuts the thread down.
 */
public class NewThreadWorker extends Worker {
    public final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    public volatile boolean disposed;

    @Override
    public Disposable schedule(Runnable run, TimeUnit unit) {
        if (disposed) {
            return Disposables.disposed();
        }
        return Disposables.fromFuture(executor.schedule(run, 0, unit));
    }

    @Override
    public void dispose() {
        if (!disposed) {
            disposed = true;
            executor.shutdownNow();
        }
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}
