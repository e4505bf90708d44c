/*
 * Android Handler task that wraps an Action0. run calls the action and passes any throwable,
 * wrapped in IllegalStateException, to the current thread's uncaught exception handler.
 * unsubscribe sets the flag and removes pending posts of this instance from the handler.
 */
package app.scheduler;

import rx.Subscription;


import android.os.Handler;

import rx.exceptions.OnErrorNotImplementedException;

import rx.functions.Action0;

public final class HandlerAction implements Runnable, Subscription {

    public final Action0 action;

    public final Handler handler;

    /**
     * Volatile so a flag set on one thread is visible to isUnsubscribed on another.
     */
    public volatile boolean unsubscribed;

    public HandlerAction(Action0 action, Handler handler) {
        this.action = action;
        this.handler = handler;
    }

    @Override
    public final boolean isUnsubscribed() {
        return this.unsubscribed;
    }

    @Override
    public final void run() {
        Throwable ex = null;
        try {
            this.action.call();
        } catch (Throwable e) {
            // The message differs by cause: OnErrorNotImplementedException signals a missing
            // onError handler, and any other throwable is labelled fatal.
            if (e instanceof OnErrorNotImplementedException) {
                ex = new IllegalStateException("Exception thrown on Scheduler.Worker thread. Add `onError` handling.", e);
            } else {
                ex = new IllegalStateException("Fatal Exception thrown on Scheduler.Worker thread.", e);
            }
        }

        if (ex != null) {
            Thread thread = Thread.currentThread();
            rx.plugins.RxJavaPlugins.getInstance().getSchedulersHook();
            thread.getUncaughtExceptionHandler().uncaughtException(thread, ex);
        }
    }

    @Override
    public final void unsubscribe() {
        // removeCallbacks only drops runs that have not started, so a run already in progress
        // completes.
        this.unsubscribed = true;
        this.handler.removeCallbacks(this);
    }
}
