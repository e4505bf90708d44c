package dispatch;

import java.io.IOException;

import app.util.holder.HelperHolder;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.k_2;

/**
 * Hands a call's outcome to the app's callback on the callback executor. Kind 27 carries a
 * response (reported as a failure if the call was canceled meanwhile), kind 28 a failure.
 */
public final class CallbackRunnable implements Runnable {
    public final HelperHolder holder;
    public final int kind;
    public final Callback<Object> callback;
    public final Object payload;

    public CallbackRunnable(HelperHolder holder, int kind, Callback<Object> callback, Object payload) {
        this.holder = holder;
        this.kind = kind;
        this.callback = callback;
        this.payload = payload;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        Call<Object> call = (Call<Object>) ((k_2) holder.value).b;
        if (kind == 27) {
            if (call.isCanceled()) {
                callback.onFailure(call, new IOException("Canceled"));
            } else {
                callback.onResponse(call, (Response<Object>) payload);
            }
        } else {
            callback.onFailure(call, (Throwable) payload);
        }
    }
}
