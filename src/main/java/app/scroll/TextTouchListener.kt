package app.scroll

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/**
 * Kind 0 swallows touches, so a list that scrolls by itself can't be dragged meanwhile. Any other
 * kind lets a scrollable text keep the gesture from its parents while the finger is down.
 */
class TextTouchListener(val kind: Int) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (kind == 0) return true
        val up = event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL
        v.parent?.requestDisallowInterceptTouchEvent(!up)
        return false
    }
}
