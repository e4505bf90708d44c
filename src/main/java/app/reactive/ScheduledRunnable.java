/*
 * Runnable wrapper that ties a task to the worker running it. run records the executing thread,
 * runs the action, then disposes. isDisposed defers to the worker, and dispose goes through the
 * worker too, except during a self-dispose from the running thread.
 */
package app.reactive;

import io.reactivex.disposables.Disposable;



public final class ScheduledRunnable implements Disposable, Runnable {
    /**
     * Set only while run is executing and null before and after; dispose uses it to tell a
     * self-dispose from one made by another thread.
     */
    public Thread runner;
    public final Runnable action;
    public final Worker worker;

    public ScheduledRunnable(Runnable runnable, Worker worker) {
        this.action = runnable;
        this.worker = worker;
    }

    @Override
    public final void dispose() {
        Worker worker;
        // Disposing from the running thread shuts the executor down instead of interrupting it.
        if (this.runner == Thread.currentThread() && (worker = this.worker) instanceof NewThreadWorker) {
            NewThreadWorker executorWorker = (NewThreadWorker) worker;
            // This guard makes repeated self-disposal a no-op after the first executor shutdown.
            if (executorWorker.disposed) {
                return;
            }
            executorWorker.disposed = true;
            executorWorker.executor.shutdown();
            return;
        }
        this.worker.dispose();
    }

    @Override
    public final boolean isDisposed() {
        return this.worker.isDisposed();
    }

    @Override
    public final void run() {
        this.runner = Thread.currentThread();
        try {
            this.action.run();
        } finally {
            // Placed in finally so the worker is disposed even when the action throws; runner is
            // cleared afterwards, so this dispose call still sees the current thread as the
            // runner.
            dispose();
            this.runner = null;
        }
    }
}
