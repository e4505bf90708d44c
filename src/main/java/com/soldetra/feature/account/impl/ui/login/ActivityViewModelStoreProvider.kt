/*
 * Returns the activity's view model store each time it is invoked, so a caller can read it lazily.
 */
package com.soldetra.feature.account.impl.ui.login

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
