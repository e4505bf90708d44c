/*
 * Shows short messages. On Android 11 and later it adds a centered TextView to the hosting
 * Activity's content frame, fades it in, and posts a TaskRunner holding that view to the main
 * handler 2000 ms later. On older versions, or when no live Activity or content view is found, it
 * shows a system Toast instead.
 */
package app.widget.effects

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import app.runtime.TaskRunner
import com.soldetra.feature.bravenia.exercises.presenter.PresenterUtils

/**
 * Toast 工具类。
 *
 * Android 11+ 上在 Activity 的 content 中添加 TextView 代替 Toast。
 */
object ToastHelper {

    private const val DURATION_LONG = 2000L

    /**
     * A single main-looper handler is shared by all calls, so the delayed task runs on the UI
     * thread whichever thread called showMessage.
     */
    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * 显示提示（Android 11+ 上 2000ms 后移除）。
     */
    @JvmStatic
    fun showMessage(context: Context, message: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Android 11+: 用添加到 content 的 View 替代 Toast
            // 沿 ContextWrapper 链查找 Activity
            var current: Context = context
            var activity: Activity? = null
            // Unwraps ContextWrapper layers until an Activity turns up. A chain that reaches a
            // non-wrapper base without one leaves activity null.
            while (current is ContextWrapper) {
                if (current is Activity) {
                    activity = current
                    break
                }
                current = current.baseContext
            }
            if (activity == null || activity.isFinishing || activity.isDestroyed) {
                // 没有可用的 Activity，回退到 Toast
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                return
            }
            val root = activity.findViewById<ViewGroup>(android.R.id.content)
            if (root == null) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                return
            }

            // The size uses the system scaledDensity, not the context's, so 14 follows the device
            // font scale: at scaledDensity 3.0 the text is 42 px.
            val sysScale = Resources.getSystem().displayMetrics.scaledDensity
            val toastView = TextView(context).apply {
                text = message
                setBackgroundResource(2131232410)
                setTextColor(Color.WHITE)
                setTextSize(TypedValue.COMPLEX_UNIT_PX, 14 * sysScale)
                setPadding(
                    PresenterUtils.dpToPx(20),
                    PresenterUtils.dpToPx(14),
                    PresenterUtils.dpToPx(20),
                    PresenterUtils.dpToPx(14)
                )
                gravity = android.view.Gravity.CENTER
                // 4 dp of elevation in pixels, for example 12 px at density 3.0.
                elevation = 4f * Resources.getSystem().displayMetrics.density
            }
            val lp = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = android.view.Gravity.CENTER
                // With wrap-content width, the 80 dp side margins make long messages wrap before
                // they reach the screen edges.
                marginEnd = PresenterUtils.dpToPx(80)
                marginStart = PresenterUtils.dpToPx(80)
            }
            // Starts transparent so the 150 ms fade to full opacity shows it without a jump.
            toastView.alpha = 0f
            root.addView(toastView, lp)

            toastView.animate().alpha(1f).setDuration(150).start()
            mainHandler.postDelayed(TaskRunner(toastView, 14), DURATION_LONG)
        } else {
            // Android 10-: 用正常 Toast
            val toast = Toast.makeText(context, message, Toast.LENGTH_SHORT)
            toast.setGravity(android.view.Gravity.CENTER, 0, 0)
            toast.show()
        }
    }

    /** 按资源 ID 显示提示。 */
    @JvmStatic
    fun showMessageRes(context: Context, resId: Int) {
        // The string is resolved with the caller's context, so its resources and locale apply, and
        // then it takes the same path as a plain message.
        showMessage(context, context.getString(resId))
    }
}
