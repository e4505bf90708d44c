package apicall;

import android.os.Handler;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The error-resolution dialog being shown (dialogRef) and the handler of the API manager that is
 * told (message 3) when it goes away.
 */
public class DialogHolder {
    public final AtomicReference<Object> dialogRef = new AtomicReference<>();
    public final Dispatcher dispatcher;

    public DialogHolder(Handler handler) {
        this.dispatcher = new Dispatcher(handler);
    }

    public static final class Dispatcher {
        public final Handler handler;

        Dispatcher(Handler handler) {
            this.handler = handler;
        }
    }
}
