/*
 * Adapts a no-argument callback to DismissListener; onDismiss runs the callback whatever the
 * action value.
 */
package com.soldetra.core.designsystem

import app.dialog2.DismissListener

class DialogDismissListener(
    private val action: Int,
    private val callback: () -> Unit,
) : DismissListener {
    override fun onDismiss() {
        when (action) {
            0 -> callback.invoke()
            else -> callback.invoke()
        }
    }
}
