package com.uxcam.screenshot.viewocclusion

import android.view.View

/**
 * Entry for registry storing view and its source
 *
 * @param view The sensitive/EditText view
 * @param source Where the view was added from
 * @param blockGestures Whether gestures should be blocked for this view
 */
data class RegistryEntry(
    val view: View,
    val source: Source,
    val blockGestures: Boolean
)
