package com.soldetra.core.common.ui

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.soldetra.core.common.locale.LocalizationManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * 支持 RTL 过渡动画、EdgeToEdge 与状态栏外观配置的基础 Activity。
 *
 * 子类可通过 override typed properties 精细控制行为：
 *
 * ```kotlin
 * class SampleActivity : BaseActivity() {
 *     override val edgeToEdge = false           // 禁用 EdgeToEdge
 *     override val lightStatusBars = null       // 不管理状态栏外观
 *     override fun justWindowReady(): Int? = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT  // 仅竖屏
 * }
 * ```
 */
open class BaseActivity : AppCompatActivity() {

    /**
     * True only while recreate() finishes the old instance, so finish() plays a fade instead of
     * the directional close.
     */
    private var skipOpenTransition: Boolean = false

    /**
     * Both onCreateView overloads are final, so every inflated view goes through justUpdate.
     */
    final override fun onCreateView(name: String, context: Context, attrs: AttributeSet): View? {
        val view = super.onCreateView(name, context, attrs)
        justUpdate(context, view, attrs)
        return view
    }

    final override fun onCreateView(parent: View?, name: String, context: Context, attrs: AttributeSet): View? {
        val view = super.onCreateView(parent, name, context, attrs)
        justUpdate(context, view, attrs)
        return view
    }

    /**
     * Re-applies the requested orientation every time the activity resumes.
     */
    override fun onResume() {
        super.onResume()
        applyRequestedOrientation()
    }

    /**
     * On focus gain re-applies the status bar appearance, hides the system bars and
     * enforces the display cutout mode.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Focus loss changes nothing.
        if (!hasFocus) return

        applyStatusBarAppearance()
        hideSystemBars(true)

        // Enable cutout mode on focus gain (window is guaranteed established).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp = window.attributes
            // API 30+ uses ALWAYS; API 28–29 uses SHORT_EDGES, as in onCreate.
            val desiredMode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
            } else {
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            // Attributes are reassigned only on a real change, because each assignment updates the
            // window layout.
            if (lp.layoutInDisplayCutoutMode != desiredMode) {
                lp.layoutInDisplayCutoutMode = desiredMode
                window.attributes = lp
            }
        }
        // Insets are recomputed after the bars and the cutout mode change.
        window.decorView.requestApplyInsets()
    }

    // ── 公契（typed properties）────────────────────────────

    /** Whether swipe-back is enabled; false by default. */
    open fun isSwipeBackEnabled(): Boolean = false

    /**
     * Orientation to enforce for this activity, or null to leave it unlocked.
     * Defaults to the manifest's `screenOrientation` (null when unspecified).
     */
    open fun justWindowReady(): Int? {
        val cached = manifestOrientation
        // UNSPECIFIED maps to null, meaning no orientation is enforced.
        return if (cached == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) null else cached
    }

    /**
     * The activity's `android:screenOrientation` from the manifest;
     * `SCREEN_ORIENTATION_UNSPECIFIED` (-1) when it cannot be read.
     */
    private val manifestOrientation: Int by lazy {
        // Lazy, so the package manager is queried at most once. Any lookup failure falls back to
        // UNSPECIFIED.
        @Suppress("DEPRECATION")
        val activityInfo: ActivityInfo? = try {
            packageManager.getActivityInfo(componentName, 0)
        } catch (e: Exception) {
            null
        }
        activityInfo?.screenOrientation
            ?: ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    /**
     * Status bar icon appearance: true for light status bars, false for dark ones,
     * null to leave it unmanaged.
     */
    open val lightStatusBars: Boolean? = true

    /** Whether [enableEdgeToEdge] is applied in [onCreate]. */
    open val edgeToEdge: Boolean = true

    // ── 内契（固定语义，不暴露覆盖）──────────────────────────────

    val isRtl: Boolean
        get() = resources.configuration.layoutDirection == android.util.LayoutDirection.RTL

    // ── 生命周期 ─────────────────────────────────────────────────

    final override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocalizationManager.wrapContext(newBase))
    }

    override fun finish() {
        super.finish()
        // The transition call comes after super.finish() so it applies to this finish.
        if (skipOpenTransition) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            return
        }
        // Close transition, RTL / LTR variants.
        overridePendingTransition(
            if (isRtl) 2130771981 else 2130771980,
            if (isRtl) 2130771983 else 2130771982
        )
    }

    /** 记录上次进入时的 smallestScreenWidthDp，用于检测横/竖屏实质切换。 */
    private var lastSmallestScreenWidthDp: Int = 0

    /**
     * The field starts at 0, but onCreate sets it before any change can arrive.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Layout-direction-only changes do NOT alter smallestScreenWidthDp, so this is a
        // no-op for those.
        // Only restart when the smallest width crosses the 600dp threshold
        // (phone vs. tablet layouts).
        val newSmallest = newConfig.smallestScreenWidthDp
        // 600 dp counts as the wide side. Example: 411 → 720 recreates; 600 → 720 does not.
        val crossedBoundary = (lastSmallestScreenWidthDp < 600) !=
                              (newSmallest < 600)
        lastSmallestScreenWidthDp = newSmallest
        if (crossedBoundary) {
            recreate()
        }
    }

    /**
     * On API 28–29 the cutout mode is set here, before super.onCreate. API 30+ is handled on focus
     * gain.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Must be called before super.onCreate() so that the activity window is created
        // with the correct SCREEN_ORIENTATION_* flag.
        applyRequestedOrientation()

        if (edgeToEdge) {
            enableEdgeToEdge()
        }

        // On API 28-29 let the content extend into the short-edge display cutout.
        if (android.os.Build.VERSION.SDK_INT in 28..29) {
            val lp = window.attributes
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = lp
        }

        super.onCreate(savedInstanceState)

        // Skip the open transition when relaunched by recreate().
        val skip = intent?.getBooleanExtra(EXTRA_SKIP_OPEN_TRANSITION, false) ?: false
        if (skip) {
            // The extra is removed so it only affects this launch. A later super.recreate()
            // reusing this intent plays the open transition again.
            intent?.removeExtra(EXTRA_SKIP_OPEN_TRANSITION)
        } else {
            // Open transition, RTL / LTR variants.
            overridePendingTransition(
                if (isRtl) 2130771985 else 2130771984,
                if (isRtl) 2130771987 else 2130771986
            )
        }

        // - Set status bar icon appearance from this.lightStatusBars
        applyStatusBarAppearance()
        hideSystemBars(true)

        // Snapshot current smallestScreenWidthDp for boundary detection.
        lastSmallestScreenWidthDp = resources.configuration.smallestScreenWidthDp
    }

    /**
     * Relaunches the activity with a fade instead of the default recreate while resumed.
     */
    final override fun recreate() {
        // This path runs only while resumed and with a non-null intent. Otherwise the platform
        // recreate runs.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            val current = intent
            if (current != null) {
                // The flag is set only around finish() and reset afterwards, so later ordinary
                // finishes get the directional close.
                skipOpenTransition = true
                finish()
                val relaunch = Intent(current)
                relaunch.putExtra(EXTRA_SKIP_OPEN_TRANSITION, true)
                startActivity(relaunch)
                // Called after startActivity so the fade applies to the relaunch.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                skipOpenTransition = false
                return
            }
        }
        super.recreate()
    }

    /**
     * Collects [flow] with [block] while the activity is at least STARTED,
     * cancelling the previous block when a new value arrives.
     */
    fun <T> collectLatestStarted(block: suspend (T) -> Unit, flow: Flow<T>) {
        // Each call launches its own collector, so calling twice collects the flow twice.
        // Collection stops below STARTED and restarts from scratch.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) { flow.collectLatest(block) }
        }
    }

    /**
     * Enforces [justWindowReady] when it is non-null; otherwise unlocks the orientation
     * if the manifest declares one.
     *
     * Debouncing: skip if already at the target value to avoid spurious
     * surfaceDestroyed/Created cycles when this runs from both onCreate and onResume.
     */
    fun applyRequestedOrientation() {
        val explicit = justWindowReady()
        if (explicit != null) {
            if (requestedOrientation != explicit) {
                requestedOrientation = explicit
            }
        } else if (manifestOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
    }

    /**
     * Hides the system bars.
     *
     * @param immersive if true (default), also uses
     *   [WindowInsetsControllerCompat.setSystemBarsBehavior] with
     *   BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE so the bars auto-hide again.
     */
    open fun hideSystemBars(immersive: Boolean = true) {
        val c = getInsetsController2()
        if (immersive) {
            // The behavior is set before hiding so swiping reveals the bars only transiently.
            c.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }
        c.hide(WindowInsetsCompat.Type.systemBars())
    }

    /**
     * Applies [lightStatusBars] to the status bar icon appearance.
     *
     * Called from [onCreate] and [onWindowFocusChanged].
     */
    open fun applyStatusBarAppearance() {
        // Null leaves the current icon appearance untouched.
        val light = lightStatusBars ?: return
        getInsetsController2().isAppearanceLightStatusBars = light
    }

    fun getInsetsController2(): WindowInsetsControllerCompat =
        WindowCompat.getInsetsController(window, window.decorView)

    companion object {
        /**
         * Intent extra set by [recreate] on the relaunched intent to suppress the
         * open-transition animation.
         */
        const val EXTRA_SKIP_OPEN_TRANSITION = "base_skip_open_transition"

        /**
         * Applies the app's default typeface to an inflated [TextView] that declares no
         * font, typeface or bold style of its own.
         */
        fun justUpdate(context: Context, view: View?, attrs: AttributeSet) {
            if (view !is TextView) return
            // Checks run from cheapest to most specific. Any sign of an explicit font or bold
            // style leaves the view as inflated.
            if (view.paint.isFakeBoldText) return
            val resNs = "http://schemas.android.com/apk/res-auto"
            val androidNs = "http://schemas.android.com/apk/res/android"
            val ffAndroid = attrs.getAttributeValue(androidNs, "fontFamily")
            val ffApp = attrs.getAttributeValue(resNs, "fontFamily")
            val tf = attrs.getAttributeValue(androidNs, "typeface")
            // A bold textStyle counts as a font attribute; italic alone does not. The app:
            // fontFamily comes from the res-auto namespace.
            val hasFontAttr = !ffAndroid.isNullOrEmpty() || !ffApp.isNullOrEmpty() || !tf.isNullOrEmpty() ||
                (attrs.getAttributeIntValue(androidNs, "textStyle", Typeface.NORMAL) and Typeface.BOLD) != 0

            if (hasFontAttr) return
            val current = view.typeface
            if (current != null && (current.style and Typeface.BOLD) != 0) return
            if (current != null && current.style == Typeface.BOLD_ITALIC) return
            if (current != null && current.style == Typeface.ITALIC) return
            // Any typeface other than the platform default or sans-serif is kept as is.
            if (current != null && current != Typeface.DEFAULT && current != Typeface.SANS_SERIF) return
            // If this is null or returns null, the view keeps its current typeface.
            val provided = com.fasterxml.jackson.annotation.c.a?.invoke(context)
            if (provided != null) {
                view.typeface = provided
            }
        }

        /**
         * Hides the navigation bars of [activity]; a swipe from the edge reveals them
         * transiently.
         */
        fun hideNavigationBars(activity: BaseActivity) {
            val c = activity.getInsetsController2()
            c.systemBarsBehavior = WindowInsetsControllerCompat
                .BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            // Only the navigation bars are hidden; the status bar stays visible.
            c.hide(WindowInsetsCompat.Type.navigationBars())
        }
    }
}
