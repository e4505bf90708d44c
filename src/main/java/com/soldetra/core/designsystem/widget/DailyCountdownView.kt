/*
 * A text view that adds no behaviour to AppCompatTextView; the JvmOverloads constructor lets XML
 * layouts inflate it.
 */
package com.soldetra.core.designsystem.widget

import android.content.Context
import android.util.AttributeSet

class DailyCountdownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : androidx.appcompat.widget.AppCompatTextView(context, attrs, defStyleAttr)
