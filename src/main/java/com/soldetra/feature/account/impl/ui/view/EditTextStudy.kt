/*
 * Edit text that marks its parent view as activated while it has focus, so the parent's
 * activated-state styling follows the field. The view stays its own focus listener and passes
 * every focus change on to any listener a caller sets.
 */
package com.soldetra.feature.account.impl.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText

class EditTextStudy @JvmOverloads constructor(
    // 默认 defStyleAttr 为资源属性 id
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 2130969083
) : AppCompatEditText(context, attrs, defStyleAttr), View.OnFocusChangeListener {

    private var externalFocusListener: OnFocusChangeListener? = null

    init {
        super.setOnFocusChangeListener(this)
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        externalFocusListener?.onFocusChange(v, hasFocus)
        val parentView = v?.parent as ViewGroup
        parentView.isActivated = hasFocus
    }

    override fun setOnFocusChangeListener(l: OnFocusChangeListener?) {
        // Registers itself again so a caller can never replace the parent-activation logic. The
        // caller's listener is stored and called first on each change.
        super.setOnFocusChangeListener(this)
        externalFocusListener = l
    }
}
