/*
 * Callback for the begin, completion and failure of a task, with no data passed.
 */
package app.reactive;

public interface BeginCallback {
    void onBegin();

    void onComplete();

    void onError();
}
