/*
 * Wraps a ResultCallback and its Result as a Runnable so delivery can be queued and run later.
 */
package concurrent;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;

public final class CallbackTask implements Runnable {

    /**
     * Selects the branch in run; mode 0 and every other value reach the same onResult call.
     */
    public final int mode;
    public final ResultCallback callback;
    public final Result result;

    public CallbackTask(final ResultCallback callback, final Result result, final int mode) {
        this.mode = mode;
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // A null callback fails here with NullPointerException, not at construction.
                callback.onResult(result);
                return;
            default:
                callback.onResult(result);
                return;
        }
    }
}
