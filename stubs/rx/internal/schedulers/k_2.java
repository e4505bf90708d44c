// Stand-in for RxJava 1's executor-scheduler worker (package-private in the served rxjava) under
// its R8 name in the app's build.
package rx.internal.schedulers;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action0;
import rx.subscriptions.BooleanSubscription;
import rx.subscriptions.Subscriptions;

/** Runs each action on the executor; delayed actions wait on a timer thread first. */
public final class k_2 extends Scheduler.Worker {
    private final Executor executor;
    private final BooleanSubscription state = new BooleanSubscription();

    public k_2(Executor executor) {
        this.executor = executor;
    }

    @Override
    public Subscription schedule(final Action0 action) {
        if (isUnsubscribed()) {
            return Subscriptions.unsubscribed();
        }
        final BooleanSubscription task = new BooleanSubscription();
        executor.execute(() -> {
            if (!task.isUnsubscribed() && !isUnsubscribed()) {
                action.call();
            }
        });
        return task;
    }

    @Override
    public Subscription schedule(final Action0 action, long delayTime, TimeUnit unit) {
        if (delayTime <= 0) {
            return schedule(action);
        }
        final BooleanSubscription task = new BooleanSubscription();
        GenericScheduledExecutorService.getInstance().schedule(() -> {
            if (!task.isUnsubscribed()) {
                schedule(action);
            }
        }, delayTime, unit);
        return task;
    }

    @Override
    public boolean isUnsubscribed() {
        return state.isUnsubscribed();
    }

    @Override
    public void unsubscribe() {
        state.unsubscribe();
    }
}
