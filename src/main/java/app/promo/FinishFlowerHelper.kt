/*
 * Shows a translucent full-screen dialog holding a finish-flower view, posts its dismissal to the
 * main thread after three seconds, and sends the dismissal on to the caller's callback. The
 * callback also runs directly when no dialog is returned or showing the view throws, so the caller
 * is told the flow ended on each of these paths.
 */
package app.promo

import android.app.Activity
import android.app.Dialog
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import app.async.DismissDialogTask
import app.lottie.MultiTask
import com.google.firebase.messaging.p_2
import com.soldetra.feature.bravenia.learn.ui.view.CommonFinishFlowerView

object FinishFlowerHelper {

    fun showWithTimeout(
        activity: Activity,
        view: FrameLayout,
        dismiss: () -> Unit
    ) {
        val dialog: Dialog? = p_2.p(
            activity,
            view,
            android.R.style.Theme_Translucent_NoTitleBar
        )
        // Without a dialog nothing would ever dismiss, so the callback is invoked at once.
        if (dialog == null) {
            dismiss()
            return
        }
        // 3秒后在主线程运行延时任务
        Handler(Looper.getMainLooper()).postDelayed(
            DismissDialogTask(activity, dialog, 11),
            3000
        )
        dialog.setOnDismissListener(ActivityDismissListener(activity, dismiss))
    }

    fun showFinishFlower(activity: Activity, dismiss: () -> Unit) {
        MultiTask.getInstance().loadSound(2131951623)
        try {
            showWithTimeout(activity, CommonFinishFlowerView(activity), dismiss)
        } catch (e: Throwable) {
            dismiss()
        }
    }
}
