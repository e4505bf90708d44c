// Stand-in for UXCam's text watcher (com.uxcam:uxcam is not served): keeps the text typed into an
// EditText as the value of its screen action.
package com.uxcam.internals.screenaction

import android.text.Editable
import android.text.TextWatcher
import com.uxcam.screenaction.models.ScreenAction

class ActionTextWatcher(private val action: ScreenAction) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        action.value = s?.toString()
    }
}
