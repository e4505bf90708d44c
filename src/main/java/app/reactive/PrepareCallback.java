/*
 * Callback signalling that a prepare step happened or failed, with no arguments.
 */
package app.reactive;

public interface PrepareCallback {
    void onPrepare();

    void onError();
}
