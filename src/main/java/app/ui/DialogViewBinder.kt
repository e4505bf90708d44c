package app.ui

import android.view.View
import com.ninetripods.sydialoglib.SYDialog

/**
 * Binds a shown dialog's content view: finds its buttons and sets their handlers.
 */
fun interface DialogViewBinder {
    fun bindView(dialog: SYDialog, view: View)
}
