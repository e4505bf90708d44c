// Stand-in for Retrofit's executor-callback call (DefaultCallAdapterFactory.ExecutorCallbackCall,
// package-private in the served Retrofit), under its R8 name in the app's build.
package retrofit2;

import java.util.concurrent.Executor;

/** A call whose callbacks run on an executor: a is the executor, b the wrapped call. */
public final class k_2 {
    public final Executor a;
    public final Call<?> b;

    public k_2(Executor callbackExecutor, Call<?> delegate) {
        this.a = callbackExecutor;
        this.b = delegate;
    }
}
