/*
 * Listens for system UI visibility changes and, whenever bit 0x2 of the flags is clear, posts
 * RoomActionRunnable to hide the system bars again 100 ms later.
 */
package com.soldetra.feature.aiclass.impl.ui

import android.view.View

class RoomSystemUiListener(
    private val activity: AiClassRoomActivity,
) : View.OnSystemUiVisibilityChangeListener {
    override fun onSystemUiVisibilityChange(visibility: Int) {
        if ((visibility and 0x00000002) == 0) {
            activity.window.decorView.postDelayed(
                RoomActionRunnable(activity, 1),
                100L,
            )
        }
    }
}
