/*
 * Hands each runnable to the static a of oj for kind 0, of qq for kind 1, or of zl for any other
 * kind, and returns that thread unchanged.
 */
package app.async;

import com.uxcam.internals.oj;
import com.uxcam.internals.qq;
import com.uxcam.internals.zl;

import java.util.concurrent.ThreadFactory;

/**
 * Creates threads through one of several factory methods chosen by kind.
 */
public final class DispatchThreadFactory implements ThreadFactory {
    public final int kind;

    public DispatchThreadFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        switch (kind) {
            case 0:
                return oj.a(runnable);
            case 1:
                return qq.a(runnable);
            default:
                return zl.a(runnable);
        }
    }
}
