/*
 * Worker that runs actions on an Android Handler's thread. Each schedule call wraps the action in
 * a HandlerAction, posts it as a Message tagged with this worker and returns the wrapper as the
 * Subscription. unsubscribe closes the worker and removes every pending message tagged with it in
 * one call. The constructor first makes sure the shared main-thread hook slot is filled, then
 * reads it.
 */
package app.scheduler;


import rx.Subscription;

import rx.subscriptions.Subscriptions;

import android.os.Handler;
import rx.Scheduler;
import android.os.Message;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.rx.android.MainThreadHook;
import app.rx.android.MainThreadSchedulers;
import rx.functions.Action0;

public final class HandlerWorker extends Scheduler.Worker {

    public final MainThreadHook hook;

    public final Handler handler;

    public volatile boolean unsubscribed;

    public HandlerWorker(Handler handler) {
        this.handler = handler;

        // Installs the default hook if none is set yet.
        AtomicReference hookRef = MainThreadSchedulers.instance.schedulersHook;
        if (hookRef.get() == null) {
            MainThreadHook defaultHook = MainThreadHook.defaultHook;
            // Retries only while the compare-and-set fails and the slot is still empty; if another
            // thread installs a hook first, that hook is kept.
            while (!hookRef.compareAndSet(null, defaultHook) && hookRef.get() == null) {
            }
        }
        // Read after the loop, so the field holds whichever hook won, the default one or another
        // thread's.
        this.hook = (MainThreadHook) hookRef.get();
    }

    /** The delayed form posts the same message after the delay. */
    @Override
    public final Subscription schedule(Action0 action, long delayTime, TimeUnit delayUnit) {
        // Once the worker is unsubscribed, nothing is posted.
        if (this.unsubscribed) {
            return Subscriptions.unsubscribed();
        }
        HandlerAction scheduled = new HandlerAction(action, this.handler);
        Message message = Message.obtain(this.handler, scheduled);
        // Tagging message.obj with this worker is what lets unsubscribe drop all of this worker's
        // posts through removeCallbacksAndMessages(this).
        message.obj = this;
        // toMillis truncates, so for example a delay of 1500 microseconds is posted as 1 ms.
        this.handler.sendMessageDelayed(message, delayUnit.toMillis(delayTime));
        // This second check covers an unsubscribe that races with the post: if one happened
        // meanwhile, the new message is removed and an unsubscribed subscription is returned.
        if (this.unsubscribed) {
            this.handler.removeCallbacks(scheduled);
            return Subscriptions.unsubscribed();
        }
        return scheduled;
    }

    @Override
    public final Subscription schedule(Action0 action) {
        TimeUnit unit = TimeUnit.MILLISECONDS;
        if (this.unsubscribed) {
            return Subscriptions.unsubscribed();
        }

        HandlerAction scheduled = new HandlerAction(action, this.handler);

        Message message = Message.obtain(this.handler, scheduled);
        message.obj = this;

        // Zero milliseconds converts to 0, so the message is queued for a later loop pass rather
        // than run inline.
        this.handler.sendMessageDelayed(message, unit.toMillis(0));

        if (this.unsubscribed) {
            this.handler.removeCallbacks(scheduled);
            return Subscriptions.unsubscribed();
        }

        return scheduled;
    }

    @Override
    public final boolean isUnsubscribed() {
        return this.unsubscribed;
    }

    @Override
    public final void unsubscribe() {
        this.unsubscribed = true;
        this.handler.removeCallbacksAndMessages(this);
    }
}
