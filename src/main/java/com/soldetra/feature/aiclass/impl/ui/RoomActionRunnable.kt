/*
 * Runnable that hides the activity's system bars when run; both kind values take the same path.
 */
package com.soldetra.feature.aiclass.impl.ui

class RoomActionRunnable(
    private val activity: AiClassRoomActivity,
    private val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> activity.hideSystemBars()
            else -> activity.hideSystemBars()
        }
    }
}
