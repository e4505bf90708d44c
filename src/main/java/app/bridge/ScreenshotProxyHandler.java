package app.bridge;

import com.uxcam.ak;
import com.uxcam.screenshot.state.ScreenshotStateHolder;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * {@link java.lang.reflect.InvocationHandler} that delegates each call to a static
 * helper in {@link ak}, chosen by {@link #mode}.
 */
public final class ScreenshotProxyHandler implements InvocationHandler {

    public final ScreenshotStateHolder holder;

    /**
     * Stored at construction; not the same as the method parameter of invoke, which is the method
     * called on the proxy.
     */
    public final Method method;

    public final Object target;

    /** {@code 0}: delegates to {@code ak.b}; otherwise to {@code ak.a}. */
    public final int mode;

    public ScreenshotProxyHandler(ScreenshotStateHolder holder, Method method, Object target, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.method = method;
        this.target = target;
    }

    /**
     * Forwards the call to the static helper selected by {@link #mode}.
     *
     * @param proxy  the proxy instance the method was invoked on.
     * @param method the method being invoked.
     * @param args   the arguments passed to the method.
     * @return the result of the helper.
     */
    @Override
    public final Object invoke(Object proxy, Method method, Object[] args)
            throws IllegalAccessException, NoSuchFieldException, InvocationTargetException {

        // Only 0 picks ak.b; every other value, negative included, falls through to ak.a.
        switch (mode) {
            case 0:
                // Both helpers get the stored holder, method and target, plus the proxy, invoked
                // method and args.
                return ak.b(holder, this.method, target, proxy, method, args);
            default:
                return ak.a(holder, this.method, target, proxy, method, args);
        }
    }
}
