/*
 * Subscription template. subscribe delegates to the subclass's subscribeActual. Any non-fatal
 * failure other than a NullPointerException is reported and then rethrown as a
 * NullPointerException that carries the original as its cause.
 */
package app.reactive;

import app.diagnostics.ReportHelper;

public abstract class SafeSubscriber<T> {
    public final void subscribe(Observer2 observer2) {
        try {
            subscribeActual(observer2);
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable t) {
            // Fatal errors are rethrown here before reporting, so they never reach ReportHelper.
            io.reactivex.exceptions.Exceptions.throwIfFatal(t);
            ReportHelper.reportUndeliverable(t);
            NullPointerException npe = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
            npe.initCause(t);
            throw npe;
        }
    }

    public abstract void subscribeActual(Observer2 observer2);
}
