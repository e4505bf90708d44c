/*
 * Forwards Timber calls at INFO or above to Logcat, using the EveryDay tag when none is given and
 * appending the throwable's stack trace when present.
 */
package app.logging

import android.util.Log
import timber.log.Timber

class EverydayLogTree : Timber.Tree() {

    val minPriority: Int = Log.INFO
    val defaultTag: String = "EveryDay"
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (priority < minPriority) {
            return
        }
        val realTag = tag ?: defaultTag
        t?.let {
            Log.println(priority, realTag, "$message\n${Log.getStackTraceString(it)}")
        } ?: Log.println(priority, realTag, message)
    }
}
