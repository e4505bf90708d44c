package app.review.feedback

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.cyvonex.aistudy.learn.R

/**
 * The study screens' "free time is used up" dialog: closing runs [show]'s onClose, the other
 * button onJoinVip. Only buttons close it.
 */
class MatchResult2 {
    private var dialog: AlertDialog? = null

    fun show(context: Context, onClose: () -> Unit, onJoinVip: () -> Unit) {
        dialog?.dismiss()
        dialog = AlertDialog.Builder(context)
            .setTitle(R.string.learn_time_limit_title)
            .setMessage(R.string.learn_time_limit_message)
            .setCancelable(false)
            .setNegativeButton(R.string.learn_time_limit_close) { _, _ -> onClose() }
            .setPositiveButton(R.string.learn_time_limit_join_vip) { _, _ -> onJoinVip() }
            .show()
    }
}
