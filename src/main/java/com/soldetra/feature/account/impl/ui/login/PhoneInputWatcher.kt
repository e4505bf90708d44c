package com.soldetra.feature.account.impl.ui.login

import android.text.Editable
import com.facebook.internal.PhoneTextWatcherHolder
import com.fasterxml.jackson.annotation.TextNormalizer

class PhoneInputWatcher(
    private val state: PhoneTextWatcherHolder
) : SimpleTextWatcher() {
    // Notifies the listener only when the normalized text actually changes.
    override fun afterTextChanged(editable: Editable?) {
        // The text is normalized to digits before comparing. A null editable becomes "".
        val current = editable?.toString()?.let { TextNormalizer.normalize(it) }.orEmpty()
        if (current != state.text) {
            // The value is stored before the callback, so a re-entrant edit to the same text
            // doesn't notify again.
            state.text = current
            state.onChange(current)
        }
    }
}
