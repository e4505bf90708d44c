/*
 * Callback signalling start, completion or failure of a task, with no arguments.
 */
package app.reactive;

public interface StartCallback {
    void onStart();

    void onComplete();

    void onError();
}
