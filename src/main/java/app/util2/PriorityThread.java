/*
 * Thread whose run behavior is chosen by the priority field. 0 idles at low priority until
 * interrupted. 1 runs the target and logs any throwable instead of letting it escape. Any other
 * value runs the target with no extra handling.
 */
package app.util2;

import android.util.Log;

public final class PriorityThread extends Thread {
    public final int priority;

    /**
     * This constructor takes no runnable and sets priority 0, so such threads only idle.
     */
    public PriorityThread(ThreadGroup group, String name) {
        super(group, name);
        this.priority = 0;
    }

    public PriorityThread(Runnable runnable, String name, int priority) {
        super(runnable, name);
        this.priority = priority;
    }

    @Override
    public void run() {
        switch (this.priority) {
            case 0:
                // Idles at the lowest priority until interrupted.
                android.os.Process.setThreadPriority(19);
                synchronized (this) {
                    try {
                        while (true) {
                            // The wait loop absorbs spurious wakeups and notify calls; only an
                            // interrupt ends it, and the thread then returns.
                            wait();
                        }
                    } catch (InterruptedException ignored) {
                    }
                }
                return;
            case 1:
                try {
                    super.run();
                } catch (Throwable e) {
                    Log.e("ThreadUtils", "Request threw uncaught throwable", e);
                }
                break;
            default:
                super.run();
                break;
        }
    }
}
