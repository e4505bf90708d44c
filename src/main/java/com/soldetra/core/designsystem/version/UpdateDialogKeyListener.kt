/*
 * Handles the back key for the update dialog. On key release it closes the dialog and calls
 * onDismiss, unless the update is forced. The back key is consumed in both cases, while other keys
 * and the back press-down pass through.
 */
package com.soldetra.core.designsystem.version

import android.content.DialogInterface
import android.view.KeyEvent

class UpdateDialogKeyListener(
    private val fragment: UpdateDialogFragment,
) : DialogInterface.OnKeyListener {
        override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
            return if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_UP) {
                val isForce = fragment.versionStatus?.forceStatus ?: false
                if (isForce) {
                    true
                } else {
                    fragment.dismiss()
                    fragment.onDismiss?.invoke()
                    true
                }
            } else {
                false
            }
        }
    }
