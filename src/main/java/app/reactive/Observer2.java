/*
 * Observer contract that receives a Disposable on subscribe, then values, then an error or
 * completion signal.
 */
package app.reactive;

import io.reactivex.disposables.Disposable;

public interface Observer2 {
    void onSubscribe(Disposable disposable);

    void onNext(Object value);

    void onError(Throwable throwable);

    void onComplete();
}
