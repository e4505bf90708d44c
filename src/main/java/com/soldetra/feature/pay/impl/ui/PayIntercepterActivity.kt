/*
 * Shows a paywall screen for a lesson in landscape, built from PayIntercepterArgs that ARouter
 * injects from the launching intent. onCreate fills the args first, lays out the views, then adds
 * window insets on top of each view's padding from the layout. Its lesson fields fill text and
 * images, using string resources where fields are blank. Navigation bars are hidden at creation
 * and again whenever the window regains focus, and finish pairs a fade-out with the no-animation
 * entry.
 */
package com.soldetra.feature.pay.impl.ui

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import app.async.WindowCutoutHelper
import blur.ImageLoader
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.soldetra.core.analytics.AnalyticsTracker
import com.soldetra.core.common.locale.LocalizationManager
import com.soldetra.core.common.ui.BaseActivity
import com.soldetra.core.designsystem.AnalyticsClickListener
import com.soldetra.feature.pay.api.PayIntercepterArgs
import com.soldetra.feature.pay.impl.databinding.ActivityPayIntercepterBinding
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.math.max
import pricing.HighlightFormatter
import app.soldetra.resource.R.string as StringRes

@AndroidEntryPoint
@Route(path = "/pay/intercepter")
class PayIntercepterActivity : Hilt_PayIntercepterActivity() {
    lateinit var binding: ActivityPayIntercepterBinding
    @Inject
    lateinit var analyticsTracker: AnalyticsTracker

    // Filled by the ARouter syringe from the "intercepter_args" extra.
    @JvmField var args: PayIntercepterArgs? = null

    /**
     * Asks for sensor-driven landscape only on API 28 and above; older versions get null.
     */
    override fun justWindowReady(): Int? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        } else {
            null
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before anything else so args is already set when the lesson fields are read below.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        // Resource id 0 for both animations means the screen opens without a transition.
        overridePendingTransition(DEFAULT_OFFSET, DEFAULT_OFFSET)
        binding = ActivityPayIntercepterBinding.inflate(layoutInflater)
        setContentView(binding.root)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Let the content extend into the display cutout area.
            window.attributes = window.attributes.apply {
                WindowCutoutHelper.setCutoutShortEdges(this)
            }
        }

        // The layout's own paddings are captured once, so each later inset pass adds insets to
        // these base values instead of stacking onto padding from a previous pass.
        val contentPaddingStart = binding.content.paddingStart
        val contentPaddingTop = binding.content.paddingTop
        val contentPaddingEnd = binding.content.paddingEnd
        val contentPaddingBottom = binding.content.paddingBottom
        val hintPaddingStart = binding.hintContent.paddingStart
        val hintPaddingEnd = binding.hintContent.paddingEnd
        ViewCompat.setOnApplyWindowInsetsListener(binding.content,  PayInsetsPaddingListener(
            this, contentPaddingStart, contentPaddingTop, contentPaddingEnd, contentPaddingBottom, 0))
        // The hint only takes the horizontal bar and cutout insets, on top of its own padding.
        ViewCompat.setOnApplyWindowInsetsListener(binding.hintContent) { view, windowInsets ->
            val (insetStart, insetEnd) = resolveHorizontalInsets(
                view,
                windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()),
                windowInsets.getInsets(WindowInsetsCompat.Type.displayCutout()),
            )
            // Top and bottom padding are kept as they are; only the start and end grow.
            view.setPaddingRelative(hintPaddingStart + insetStart, view.paddingTop, hintPaddingEnd + insetEnd, view.paddingBottom)
            windowInsets
        }
        // Forces a first inset dispatch so both listeners run even if insets were already applied.
        binding.content.requestApplyInsets()
        binding.hintContent.requestApplyInsets()

        hideNavigationBars(this)

        // When args or its lesson is null, none of the lesson views are filled and only the click
        // listeners below are set.
        args?.lesson?.let { lesson ->
            // title
            val title = lesson.title?.takeIf { it.isNotBlank() } ?: getString(StringRes.paywall_title)
            binding.title.text = title

            // subtitle
            val subtitle = lesson.subTitle?.takeIf { it.isNotBlank() }
            // The subtitle is shown for any app language not starting with "en", even when it is
            // blank and gets empty text.
            binding.tvSubtitle.isVisible = !LocalizationManager.getApplicationLocale().language.startsWith("en")
            binding.tvSubtitle.text = subtitle ?: ""

            // hint
            binding.hint.text = getString(StringRes.paywall_hint)

            // word list
            lesson.words
                .filter { it.isNotBlank() }
                .takeIf { it.isNotEmpty() }
                ?.let { words ->
                    val highlighted = HighlightFormatter.formatHighlightedList(
                        this@PayIntercepterActivity,
                        StringRes.pay_intercepter_lesson_words,
                        words
                    )
                    // If every word is blank or the list is empty, this view keeps its layout
                    // text.
                    binding.words.text = highlighted
                }

            // pattern list
            val patternItems = lesson.sentences
            // Sentences are passed as they are, without the blank filtering used for words.
            val patterns = HighlightFormatter.formatHighlightedList(
                this@PayIntercepterActivity,
                StringRes.pay_intercepter_pattern_words,
                patternItems
            )
            binding.sentences.text = patterns

            // guide text
            val guideText = lesson.guideText?.takeIf { it.isNotBlank() } ?: getString(StringRes.paywall_guide_text)
            // Hidden only if both the lesson text and the fallback resource are blank.
            binding.tvIntro.isVisible = guideText.isNotBlank()
            binding.tvIntro.text = guideText

            // images
            ImageLoader.loadImage(
                imageView = binding.ivCover,
                url = lesson.imageUrl,
                placeHolder = app.soldetra.resource.R.drawable.placeholder_cover,
                error = app.soldetra.resource.R.drawable.placeholder_cover,
                preview = false,
                radius = resources.getDimensionPixelSize(app.soldetra.resource.R.dimen.dp16)
            )

            ImageLoader.loadAvatar(
                imageView = binding.ivTeacher,
                url = null,
                placeHolder = app.soldetra.resource.R.drawable.pay_paywall_placeholder,
                preview = true
            )
        }

        // The root and the action button share the close listener type but get different int
        // arguments, while purchase gets its own analytics listener.
        PayCloseClickListener(
            this@PayIntercepterActivity, 0
        ).apply {
            binding.root.setOnClickListener(this)
        }
        AnalyticsClickListener(7).let {
            binding.purchaseButton.setOnClickListener(it)
        }
        PayCloseClickListener(
            this@PayIntercepterActivity, 1
        ).apply {
            binding.actionButton.setOnClickListener(this)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // Hide the navigation bars again
            hideNavigationBars(this)
        }
    }

    companion object {
        const val DEFAULT_OFFSET = 0

        /**
         * Takes the larger of the system-bar and cutout insets on each side, then maps left and
         * right to start and end for the view's direction. Example: bars left 0 and right 48,
         * cutout left 80 and right 0 give left 80 and right 48, which returns (80, 48) in LTR and
         * (48, 80) in RTL.
         */
        fun resolveHorizontalInsets(view: View, sysBarsInsets: Insets, displayInsets: Insets): Pair<Int, Int> {
            val left = max(sysBarsInsets.left, displayInsets.left)
            val right = max(sysBarsInsets.right, displayInsets.right)
            val paddingStart: Int
            val paddingEnd: Int
            if (view.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                paddingStart = right
                paddingEnd = left
            } else {
                paddingStart = left
                paddingEnd = right
            }
            return paddingStart to paddingEnd
        }
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so the exit uses the platform fade-out with no enter
        // animation.
        overridePendingTransition(DEFAULT_OFFSET, android.R.anim.fade_out)
    }
}
