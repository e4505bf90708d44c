package com.soldetra.feature.account.impl.ui.login

import android.text.Editable
import com.facebook.internal.e0_2
import com.fasterxml.jackson.annotation.c

class PhoneInputWatcher(
    private val state: e0_2
) : SimpleTextWatcher() {
    // Notifies the listener only when the normalized text actually changes.
    @Suppress("UNCHECKED_CAST")
    override fun afterTextChanged(editable: Editable?) {
        // The text is normalized by c.e before comparing. A null editable becomes "".
        val current = editable?.toString()?.let { c.e(it) }.orEmpty()
        if (current != state.d) {
            // The value is stored before the callback, so a re-entrant edit to the same text
            // doesn't notify again.
            state.d = current
            (state.c as (String) -> Unit).invoke(current)
        }
    }
}
