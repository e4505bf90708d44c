/*
 * Dialog callback that runs the fragment's full logout, with FCM token unbinding first, in a
 * coroutine tied to the fragment's view lifecycle.
 */
package com.soldetra.feature.me.impl.ui.sidebar

import android.app.Dialog
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class LogoutConfirmListener(
    private val fragment: MeSidebarFragment
) : (Dialog) -> Unit {
    override fun invoke(dialog: Dialog) {
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            fragment.performLogout(true)
        }
    }
}
