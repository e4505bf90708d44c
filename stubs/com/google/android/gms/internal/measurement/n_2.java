// Stand-in for a renamed internal class of Google Analytics measurement (not in the served
// play-services-measurement jar under this name): a value of the measurement rule language, as the
// merged class com.google.firebase.messaging.p_2 (scopes) and its evaluator use it.
package com.google.android.gms.internal.measurement;

public interface n_2 {
    /** The undefined value: the result of evaluating nothing. */
    n_2 z = new Undefined();

    final class Undefined implements n_2 {
        @Override
        public String toString() {
            return "undefined";
        }
    }
}
