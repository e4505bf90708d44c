/*
 * Dialog callback that, in the fragment's view-lifecycle coroutine scope, asks the profile view
 * model to unbind the FCM token, then cancels the account whether unbinding succeeds or fails.
 */
package com.soldetra.feature.me.impl.ui.sidebar

import android.app.Dialog
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

internal class DeleteAccountConfirmListener(
    private val fragment: MeSidebarFragment
) : (Dialog) -> Unit {

    override fun invoke(dialog: Dialog) {
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            fragment.profileViewModel.unbindFcmToken(
                onSuccess = { fragment.performCancelAccount() },
                onFailure = { fragment.performCancelAccount() }
            )
        }
    }
}
