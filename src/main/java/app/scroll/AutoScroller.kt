package app.scroll

import android.os.Handler
import androidx.recyclerview.widget.RecyclerView

/**
 * State of one automatic scroll of a horizontal list: out by range pixels in direction (1, or -1
 * right to left), back to the start, then listener runs.
 */
class AutoScroller {
    var recyclerView: RecyclerView? = null
    var listener: (() -> Unit)? = null
    lateinit var handler: Handler
    var direction: Int = 1
    var range: Int = 0
}
