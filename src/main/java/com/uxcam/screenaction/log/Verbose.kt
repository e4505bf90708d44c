/*
 * Gates Logcat output for the SDK behind two flags set by configure: d, i, w and e print only when
 * verbose logging is on, while the debug-prefixed variants also need the debug flag. Every public
 * method forwards to one of two private helpers, which map the LogLevel2 value to the matching
 * android.util.Log call. The helpers catch any exception thrown while logging, so a logging call
 * never passes an error to its caller. Tags come from LogTag, whose text is passed as the Logcat
 * tag.
 */
package com.uxcam.screenaction.log

import android.util.Log
import com.uxcam.internals.screenaction.LogLevel2

class Verbose {
    companion object {

        /**
         * Volatile so a flag set by configure on one thread is seen by logging calls made on other
         * threads.
         */
        @Volatile
        private var verboseEnabled = false

        @Volatile
        private var debugEnabled = false

        /**
         * Enables verbose logging for the UXCam SDK. Calling this method will
         * start printing debug logging in Logcat.
         */
        @JvmStatic
        fun configure(verboseEnabled: Boolean, debugEnabled: Boolean = false) {
            // Both flags are overwritten on every call, so calling configure(true) alone turns
            // debug logging back off, because debugEnabled defaults to false.
            this.verboseEnabled = verboseEnabled
            this.debugEnabled = debugEnabled
        }

        /**
         * Logs debug messages to Logcat, but only if configure() has been previously called with verbose set to true.
         *
         * @param message The actual message to print in Logcat.
         * @param logTag - LogTag Log tag for the verbose logs.
         */
        @JvmStatic
        fun d(message: String, logTag: LogTag = LogTag.DEFAULT) {
            logWithLevel(message, LogLevel2.DEBUG, logTag)
        }

        /*
        * Logs only when both verbose and debug logging are enabled.
        * */
        @JvmStatic
        fun debugD(message: String, logTag: LogTag = LogTag.DEFAULT) {
            logWithDebugLevel(message, LogLevel2.DEBUG, logTag)
        }

        /**
         * Like debugD, this and the next three methods print only when both flags are on, at
         * verbose, info, warning and error priority respectively.
         */
        @JvmStatic
        fun debugV(message: String, logTag: LogTag = LogTag.DEFAULT) {
            logWithDebugLevel(message, LogLevel2.VERBOSE, logTag)
        }

        @JvmStatic
        fun debugI(message: String, logTag: LogTag = LogTag.DEFAULT) {
            logWithDebugLevel(message, LogLevel2.INFO, logTag)
        }

        @JvmStatic
        fun debugW(message: String, logTag: LogTag = LogTag.DEFAULT) {
            logWithDebugLevel(message, LogLevel2.WARNING, logTag)
        }

        @JvmStatic
        fun debugE(message: String, logTag: LogTag = LogTag.DEFAULT) {
            logWithDebugLevel(message, LogLevel2.ERROR, logTag)
        }

        /**
         * e, i and w need only the verbose flag, like d.
         */
        @JvmStatic
        fun e(message: String, logTag: LogTag = LogTag.DEFAULT) {
            logWithLevel(message, LogLevel2.ERROR, logTag)
        }

        @JvmStatic
        fun i(message: String, logTag: LogTag = LogTag.DEFAULT) {
            logWithLevel(message, LogLevel2.INFO, logTag)
        }

        @JvmStatic
        fun w(message: String, logTag: LogTag = LogTag.DEFAULT) {
            logWithLevel(message, LogLevel2.WARNING, logTag)
        }


        /**
         * Any LogLevel2 value not listed in the when falls through to Log.e.
         */
        private fun logWithLevel(text: String, logPriority: LogLevel2, logTag: LogTag) {
            try {
                if (verboseEnabled) {
                    when (logPriority) {
                        LogLevel2.DEBUG -> Log.d(logTag.tag, text)
                        LogLevel2.VERBOSE -> Log.v(logTag.tag, text)
                        LogLevel2.WARNING -> Log.w(logTag.tag, text)
                        LogLevel2.INFO -> Log.i(logTag.tag, text)
                        else -> Log.e(logTag.tag, text)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        private fun logWithDebugLevel(text: String, logPriority: LogLevel2, logTag: LogTag) {
            try {
                // Both flags must be true; turning on debugEnabled alone prints nothing.
                if (verboseEnabled && debugEnabled) {
                    when (logPriority) {
                        LogLevel2.DEBUG -> Log.d(logTag.tag, text)
                        LogLevel2.VERBOSE -> Log.v(logTag.tag, text)
                        LogLevel2.WARNING -> Log.w(logTag.tag, text)
                        LogLevel2.INFO -> Log.i(logTag.tag, text)
                        else -> Log.e(logTag.tag, text)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    enum class LogTag(val tag: String) {
        DEFAULT("UXCam:"),
        VERIFY("UXCam: Verify"),
        SESSION("UXCam: Session"),
        RECORDING("UXCam: Recording"),
        SESSION_UPLOAD("UXCam: Session Upload"),
        USER_PROPERTIES("UXCam: UserProperties"),
        EVENT("UXCam: Event"),
        OCCLUSION("UXCam: Occlusion"),
        SCREEN_RECORDING("UXCam: Screen Recording");

        /**
         * Returning the tag makes string templates and concatenation show the Logcat tag text,
         * such as "UXCam: Session", rather than the constant name.
         */
        override fun toString(): String {
            return tag
        }
    }

}
