// Stand-in for an obfuscated merged class that the app's code reaches under a Jackson annotations package name; it is
// in no Jackson version. Its roles, as the callers use them: the app-wide font loader (a) that EveryDayApp installs
// and BaseActivity applies, and the rethrow of fatal errors (g), handed on to RxJava's own.
package com.fasterxml.jackson.annotation;

import android.content.Context;
import android.graphics.Typeface;

import kotlin.jvm.functions.Function1;

public final class c {
    /** Loads the app's default typeface for a context; null until the application sets it. */
    public static volatile Function1<Context, Typeface> a;

    private c() {
    }

    public static void g(Throwable t) {
        io.reactivex.exceptions.Exceptions.throwIfFatal(t);
    }
}
