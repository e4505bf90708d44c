package app.bridge;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.uxcam.ac;
import com.uxcam.internals.ql;
import com.uxcam.internals.qo;

import java.util.concurrent.CountDownLatch;

/**
 * Bridges the {@link qo} callback and task completion into a {@link CountDownLatch},
 * so the caller can block on the operation completing.
 */
public final class LatchCallback implements qo, Continuation {

    public final CountDownLatch latch;

    public LatchCallback(CountDownLatch latch) {
        this.latch = latch;
    }

    @Override
    public void a(ql ql) {
        ac.a(latch, ql);
    }

    @Override
    public Object then(Task task) {
        // Counts down whatever the task's outcome, so a thread waiting on the latch wakes on
        // failure too.
        latch.countDown();
        return null;
    }
}
