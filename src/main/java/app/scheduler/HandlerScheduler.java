/*
 * Scheduler whose worker type is chosen by kind, stored with the object the worker is built from.
 * The Looper constructor always uses kind 0 with a new Handler on that looper. With the general
 * constructor, obj must match kind or createWorker throws ClassCastException.
 */
package app.scheduler;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import rx.Scheduler;


import rx.internal.schedulers.NewThreadWorker;
import rx.internal.schedulers.k_2;
import rx.internal.util.RxThreadFactory;

public final class HandlerScheduler extends Scheduler {
    // kind 0 holds a Handler, 1 an Executor, any other an RxThreadFactory.
    public final int kind;
    public final Object obj;

    public HandlerScheduler(Object obj, int kind) {
        this.kind = kind;
        this.obj = obj;
    }

    public HandlerScheduler(Looper looper) {
        this.kind = 0;
        this.obj = new Handler(looper);
    }

    /**
     * Returns a new worker on each call; workers built by one scheduler share only obj.
     */
    @Override
    public final Scheduler.Worker createWorker() {
        switch (this.kind) {
            case 0:
                return new HandlerWorker((Handler) this.obj);
            case 1:
                return new k_2((Executor) this.obj);
            default:
                return new NewThreadWorker((RxThreadFactory) this.obj);
        }
    }
}
