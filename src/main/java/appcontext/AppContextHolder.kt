package appcontext

import android.app.Application
import android.content.Context

/**
 * Holds the application once EveryDayApp has started, for code that has no context of its own.
 */
object AppContextHolder {
    @JvmField
    var application: Application? = null

    @JvmStatic
    val context: Context
        get() = checkNotNull(application) { "AppContextHolder.application is not set yet" }.applicationContext

    @JvmStatic
    val appContext: Context
        get() = context

    @JvmStatic
    val app: Application
        get() = checkNotNull(application) { "AppContextHolder.application is not set yet" }
}
