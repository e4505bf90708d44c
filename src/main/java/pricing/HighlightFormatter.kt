/*
 * Builds a localized line that lists items joined by ' / ' and colors the joined segment. For
 * example, ["A","B"] is inserted into the string resource as "A / B", and only that span gets the
 * fixed foreground color.
 */
package pricing

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.annotation.StringRes

import com.soldetra.feature.pay.impl.ui.PayIntercepterActivity

object HighlightFormatter {

    fun formatHighlightedList(context: PayIntercepterActivity, @StringRes stringRes: Int, contentList: List<*>): CharSequence {
        if (contentList.isEmpty()) {
            return ""
        }

        val joinedText = contentList.joinToString(separator = " / ")
        val wrappedTemplate = context.getString(stringRes, joinedText)
        val builder = SpannableString(wrappedTemplate)
        // indexOf finds the first occurrence of the joined text. If the resource drops its
        // argument, the result is -1, no span is set, and plain text is returned.
        val startIndex = wrappedTemplate.indexOf(joinedText)
        if (startIndex >= 0) {
            builder.setSpan(
                ForegroundColorSpan(0xFFF9724D.toInt()),
                startIndex,
                startIndex + joinedText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
        }
        return builder
    }

}
