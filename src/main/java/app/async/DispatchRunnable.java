/*
 * Each run makes exactly one call on the same wn target: kinds 0, 1 and 2 call f, g and d, kind 3
 * calls a(true), and any other kind calls i. Nothing is caught, so exceptions reach the caller.
 */
package app.async;

import com.uxcam.internals.wn;

/**
 * Calls one of the {@code wn} methods, chosen by kind.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final wn target;

    public DispatchRunnable(wn target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                target.f();
                break;
            case 1:
                target.g();
                break;
            case 2:
                target.d();
                break;
            case 3:
                target.a(true);
                break;
            default:
                target.i();
                break;
        }
    }
}
