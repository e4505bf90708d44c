/*
 * Keeps a masked input in step with its holder: onTextChanged records typed text or a removed
 * count, and afterTextChanged applies it to the holder's text, notifies on change, then reapplies
 * the mask.
 */
package com.soldetra.feature.account.impl.ui.login

import android.text.Editable
import com.facebook.internal.PhoneTextWatcherHolder
import com.fasterxml.jackson.annotation.TextNormalizer
import app.bridge.MessageFormatter
import kotlin.jvm.internal.Ref
import app.lottie.MultiTask

class InputMaskWatcher(
    val state: PhoneTextWatcherHolder,
    val pendingText: Ref.ObjectRef<String>,
    val deletedCount: Ref.IntRef,
    val editable: MultiTask
) : SimpleTextWatcher() {
    override fun afterTextChanged(s: Editable?) {
        if (state.suppressed) return
        val text = state.text
        val placeholderCount = editable.countPlaceholderChars()
        var result = text
        // Only what fits the free placeholder slots is added: with 10 slots and 7 characters held,
        // pending "12345" adds "123".
        if (pendingText.element.isNotEmpty()) {
            result = MessageFormatter.format(
                text,
                pendingText.element.take(placeholderCount - text.length)
            )
            pendingText.element = ""
        }
        val n = deletedCount.element
        if (n > 0) {
            // Deletion trims the previous text, not the result of a pending insertion
            result = text.take((text.length - n).coerceAtLeast(0))
            deletedCount.element = 0
        }
        if (result != text) {
            state.text = result
            state.onChange(result)
        }
        // Runs on every edit, changed or not.
        state.applyText(state.text, editable)
    }

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
        if (state.suppressed) return
        // Replacing three characters with one records two removed.
        if (count > before) {
            pendingText.element = TextNormalizer.normalize(
                sequence?.subSequence(start, count + start)?.toString() ?: ""
            )
        } else if (before > count) {
            deletedCount.element = before - count
        }
    }
}
