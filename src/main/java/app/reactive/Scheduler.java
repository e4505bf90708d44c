/*
 * Base scheduler. Each scheduleDirect call creates a fresh worker from the subclass. It wraps the
 * runnable in a ScheduledRunnable bound to that worker, schedules it and returns the wrapper as
 * the cancel handle. Because the wrapper disposes its worker when the run ends, each worker
 * created here serves a single task.
 */
package app.reactive;

import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;

public abstract class Scheduler {
    static {
        Boolean.getBoolean("rx2.scheduler.use-nanotime");
        TimeUnit.MINUTES.toNanos(Long.getLong("rx2.scheduler.drift-tolerance", 15).longValue());
    }

    public abstract Worker createWorker();

    public Disposable scheduleNow(Runnable runnable) {
        return scheduleDirect(runnable, TimeUnit.NANOSECONDS);
    }

    public Disposable scheduleDirect(Runnable decoratedRun, TimeUnit unit) {
        Worker w = createWorker();
        ScheduledRunnable task = new ScheduledRunnable(decoratedRun, w);
        w.schedule(task, unit);
        return task;
    }
}
