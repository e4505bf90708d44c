/*
 * Routes suppressed-exception recording by platform level: below API 19 it defers to
 * SuppressedExceptionAdder, otherwise it calls Throwable.addSuppressed directly.
 */
package util.compat

import support.exception.SuppressedExceptionAdder

open class SuppressAwareThrowableHelper: SuppressedExceptionAdder(0) {
    final override fun addSuppressed(cause: Throwable, exception: Throwable) {
        val sdkInt = AndroidVersion.sdkInt
        // A null sdkInt also takes the direct Throwable path.
        if (sdkInt != null && sdkInt < 19) {
            // Below API 19 Throwable.addSuppressed is unavailable, use the parent logic
            super.addSuppressed(cause, exception)
        } else {
            cause.addSuppressed(exception)
        }
    }
}
