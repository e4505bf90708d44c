/*
 * Full-screen level selection screen that keeps the status bar hidden. It hides the bars before
 * and after super.onCreate, again after setContentView, and whenever the window regains focus,
 * both through a ViewTreeObserver listener and through the onWindowFocusChanged override. The
 * focus listener and the decor view insets listener are removed in onDestroy before
 * super.onDestroy runs, and back press ends the screen with RESULT_CANCELED.
 */
package com.soldetra.feature.dalvovel.impl.ui.smart

import android.os.Build
import android.os.Bundle
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import app.async.WindowCutoutHelper
import com.alibaba.android.arouter.facade.annotation.Route
import com.soldetra.feature.dalvovel.impl.R
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
@Route(path = "/smart/level_select")
class SmartLevelSelectActivity : Hilt_SmartLevelSelectActivity(), OnBackPressedHandler {

    /**
     * Kept so the same instance can be removed from the view tree observer in onDestroy.
     */
    private var focusListener: ViewTreeObserver.OnWindowFocusChangeListener? = null

    // ── 全屏并隐藏状态栏 ──
    object FullScreenStatusBarHelper {
        fun hideSystemBars(window: Window) {
            // 1. 全屏基础flag
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

            // 2. 短刘海适配
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val lp = window.attributes
                WindowCutoutHelper.setCutoutShortEdges(lp)
                // Assigning the attributes back is what applies the changed cutout mode to the
                // window.
                window.attributes = lp
            }

            // 3. 彻底隐藏状态栏
            val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)
            windowInsetsController.apply {
                // Hidden bars reappear briefly when the user swipes in from the edge, then hide
                // again.
                systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                hide(WindowInsetsCompat.Type.statusBars())
            }
        }
    }

    override val edgeToEdge = false
    override val lightStatusBars: Boolean? = null

    override fun onBackPressed() {
        setResult(RESULT_CANCELED)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // ── 第一步：super.onCreate 【之前】先执行全屏设置 ──
        FullScreenStatusBarHelper.hideSystemBars(window)

        super.onCreate(savedInstanceState)

        // ── 第二步：super.onCreate 【之后】重新校正一次 ──
        FullScreenStatusBarHelper.hideSystemBars(window)

        setContentView(R.layout.v_activity_smart_level_select)

        // ── setContentView 之后再次隐藏 ──
        FullScreenStatusBarHelper.hideSystemBars(window)

        // ── 第三步：窗口重获焦点时再次隐藏 ──
        focusListener = ViewTreeObserver.OnWindowFocusChangeListener {
            if (it) FullScreenStatusBarHelper.hideSystemBars(window)
        }
        window.decorView.viewTreeObserver.addOnWindowFocusChangeListener(focusListener!!)

        // ── 第四步：自定义 WindowInsets 处理 ──
        ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { v, insets -> insets }
    }


    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // 获得焦点时重新隐藏状态栏
        if (hasFocus) FullScreenStatusBarHelper.hideSystemBars(window)
    }

    override fun applyStatusBarAppearance() {}

    override fun onDestroy() {
        // 注销焦点监听
        focusListener?.let { listener ->
            val observer = window.decorView.viewTreeObserver
            // Removing a listener from an observer that is no longer alive throws, so this check
            // guards the teardown.
            if (observer.isAlive) {
                observer.removeOnWindowFocusChangeListener(listener)
            }
        }
        focusListener = null
        // 移除WindowInsets监听
        ViewCompat.setOnApplyWindowInsetsListener(window.decorView, null)

        super.onDestroy()
    }
}
