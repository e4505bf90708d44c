/*
 * Returns the activity's default view model factory each time it is invoked, so a caller can
 * obtain it lazily.
 */
package com.soldetra.feature.account.impl.ui.login

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ActivityDefaultFactoryProvider(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
