package callback;

/**
 * Outcome of an asynchronous job: its result, or why it failed.
 */
public interface ResultCallback<T> {
    void onSuccess(T result);

    void onFail(String error);
}
