package app.widget.effects

import android.graphics.Color
import android.view.Window
import androidx.core.view.WindowCompat

/**
 * Lets a window draw behind the status and navigation bars, which are made transparent.
 */
object EdgeToEdgeHelper {
    @JvmStatic
    fun applyTo(window: Window) {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
    }
}
