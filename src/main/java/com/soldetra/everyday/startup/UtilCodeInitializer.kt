package com.soldetra.everyday.startup

import android.app.Application
import android.content.Context
import androidx.startup.Initializer
import com.soldetra.core.common.AppHelper

/**
 * Runs first among the app's startup initializers: AppHelper.init starts utilcode (Utils.init) and restores the saved
 * login (token, user, flags), which the initializers that depend on this one read.
 */
class UtilCodeInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        AppHelper.init(context.applicationContext as Application)
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
