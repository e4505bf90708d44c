// Stand-in for PhoneTextWatcherHolder, a helper of the phone screens that the shrinker moved into the
// Facebook SDK's internal package (not a Facebook class): it binds a phone EditText to the digits the
// screen keeps, through one text watcher at a time.
package com.facebook.internal

import android.text.TextWatcher
import android.widget.EditText
import com.fasterxml.jackson.annotation.TextNormalizer
import com.soldetra.feature.account.impl.data.net.PhoneConfigs
import com.soldetra.feature.account.impl.ui.login.PhoneInputWatcher

class PhoneTextWatcherHolder(
    val editText: EditText,
    /** Told the digits each time they change. */
    val onChange: (String) -> Unit,
) {
    /** The digits last reported. */
    var text: String = ""

    /** While true the watcher ignores edits (the holder is writing the field itself). */
    var suppressed: Boolean = false

    /** The watcher installed on [editText], removed by the screen before a new holder is made. */
    var watcher: TextWatcher? = null

    /**
     * Shows [phone] (reduced to digits) for the region [config] and starts reporting edits.
     * [config] is the region the number belongs to; its pattern is checked by the screen.
     */
    fun install(config: PhoneConfigs, phone: String) {
        watcher?.let { editText.removeTextChangedListener(it) }
        applyText(TextNormalizer.normalize(phone))
        val newWatcher = PhoneInputWatcher(this)
        editText.addTextChangedListener(newWatcher)
        watcher = newWatcher
    }

    /** Writes [digits] into the field without reporting them as an edit, cursor at the end. */
    fun applyText(digits: String) {
        suppressed = true
        text = digits
        editText.setText(digits)
        editText.setSelection(editText.text?.length ?: 0)
        suppressed = false
    }
}
