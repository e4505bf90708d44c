// Stand-in for a Facebook codeless-tracking internal (facebook-core keeps it internal): the text
// fields whose input is watched, held weakly (vendored cloudbridge m_2 kind 28).
package views

import android.widget.EditText
import java.util.Collections
import java.util.WeakHashMap

class EditTextTracker {
    private val tracked: MutableSet<EditText> = Collections.newSetFromMap(WeakHashMap())

    fun trackView(view: EditText) {
        tracked.add(view)
    }

    fun isTracked(view: EditText): Boolean = view in tracked
}
