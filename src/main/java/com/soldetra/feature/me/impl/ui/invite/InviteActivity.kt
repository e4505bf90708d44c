/*
 * Renders the invite card container into a PNG and sends it through the system share sheet.
 * onCreate gives the card and selector rounded outlines, then calls shareViewAsImage on the first
 * pre-draw pass and on each debounced tap of the invite image. Each run draws the view on the main
 * thread, writes the PNG to cacheDir on the IO dispatcher and opens a chooser with a FileProvider
 * Uri, while isSharing and shareImageFile carry state between runs.
 */
package com.soldetra.feature.me.impl.ui.invite

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Outline
import android.graphics.Path
import android.os.Bundle
import android.view.View
import android.view.ViewOutlineProvider

import androidx.core.content.FileProvider
import androidx.core.view.OneShotPreDrawListener
import androidx.lifecycle.lifecycleScope

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ToastUtils
import com.soldetra.core.common.ui.BaseActivity
import com.soldetra.feature.me.impl.R
import com.soldetra.feature.me.impl.databinding.MeActivityInviteBinding

import java.io.File
import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import timber.log.Timber

@Route(path = "/me/invite")
class InviteActivity : BaseActivity() {

    private lateinit var binding: MeActivityInviteBinding
    /**
     * Last PNG written for sharing; the next run deletes it before writing a new one, so earlier
     * shares do not pile up in cacheDir.
     */
    private var shareImageFile: File? = null
    /**
     * Set from capture until the chooser starts or the failure toast shows; shareViewAsImage
     * returns at once while it is true.
     */
    private var isSharing: Boolean = false

    private val cardCount = 6

    override fun justWindowReady(): Int? = cardCount

    override val lightStatusBars: Boolean?
        get() = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MeActivityInviteBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val contentContainer = findViewById<View>(R.id.inviteContentContainer)!!
        val cardCorner = resources.getDimension(R.dimen.share_card_corner_radius)
        // clipToOutline makes the on-screen card use the same rounded corners that
        // shareViewAsImage clips into the bitmap.
        contentContainer.outlineProvider = RoundRectOutlineProvider(cardCorner)
        contentContainer.clipToOutline = true

        val selectorCorner = resources.getDimension(R.dimen.share_choose_selector_corner_radius)
        val selectorWeDo = contentContainer.findViewById<View>(R.id.viewSelectorWedo)
        selectorWeDo?.outlineProvider = RoundRectOutlineProvider(selectorCorner)
        selectorWeDo?.clipToOutline = true

        ClickUtils.applySingleDebouncing(binding.inviteImage) { _ ->
            shareViewAsImage(
                contentContainer
            )
        }
        // Runs once just before the container's first draw, so a share starts as soon as the
        // screen opens; the listener then removes itself.
        OneShotPreDrawListener.add(contentContainer) {
            shareViewAsImage(contentContainer)
        }
    }

    /**
     * 将视图外轮廓设置为圆角矩形，配合 clipToOutline 裁剪内容。
     */
    private class RoundRectOutlineProvider(
        private val cornerRadius: Float
    ) : ViewOutlineProvider() {
        /**
         * Uses the view's width and height at call time; a radius of 0 gives a plain rectangle.
         */
        override fun getOutline(view: View, outline: Outline) {
            outline.setRoundRect(0, 0, view.width, view.height, cornerRadius)
        }
    }


    /**
     * 将指定视图截图并通过系统分享面板发送为图片
     * @param view 需要截图的视图
     */
    internal fun shareViewAsImage(view: View) {
        if (isSharing) return
        // Before layout, width or height is 0 and createBitmap would throw, so the call is
        // re-posted until the view has a size.
        if (view.width <= 0 || view.height <= 0) {
            // 尺寸尚未确定，延迟到下一帧布局完成后再截图
            view.post { shareViewAsImage(view) }
            return
        }
        isSharing = true
        // ARGB_8888 takes 4 bytes per pixel, e.g. a 1080×1920 view needs 1080×1920×4 ≈ 8.3 MB.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        // 以透明底开始绘制
        bitmap.eraseColor(Color.TRANSPARENT)
        val canvas = Canvas(bitmap)
        // 圆角裁剪与视图 Outline 保持一致
        val corner = resources.getDimension(R.dimen.share_card_corner_radius)
        if (corner > 0f) {
            val path = Path().apply {
                addRoundRect(
                    0f,
                    0f,
                    view.width.toFloat(),
                    view.height.toFloat(),
                    corner,
                    corner,
                    Path.Direction.CW
                )
            }
            canvas.clipPath(path)
        }
        view.draw(canvas)

        lifecycleScope.launch {
            // Any failure inside is logged and becomes a null Uri, which leads to the toast branch
            // instead of an exception.
            val shareUri = try {
                withContext(Dispatchers.IO) {
                    runCatching {
                        shareImageFile?.takeIf(File::exists)?.delete()
                        val imageFile = File(
                            cacheDir,
                            "share_card_${System.currentTimeMillis()}.png"
                        )
                        imageFile.outputStream().use {
                            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)) {
                                throw IOException("Bitmap compress failed")
                            }
                        }
                        shareImageFile = imageFile
                        // The authority must match a FileProvider declared in the manifest whose
                        // paths cover cacheDir, otherwise getUriForFile throws and runCatching
                        // yields null.
                        FileProvider.getUriForFile(
                            this@InviteActivity,
                            "${packageName}.fileprovider",
                            imageFile
                        )
                    }.onFailure { throwable ->
                        Timber.e(throwable, "保存分享图片失败")
                    }.getOrNull()
                }
            } finally {
                // Runs after withContext returns, when compress no longer reads the pixels, and
                // also on cancellation.
                bitmap.recycle()
            }
            if (shareUri != null) {
                val shareIntent = Intent(Intent.ACTION_SEND).apply {
                    type = "image/png"
                    putExtra(Intent.EXTRA_STREAM, shareUri)
                    // Lets the receiving app read the content Uri without the provider being
                    // exported.
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                val chooser = Intent.createChooser(
                    shareIntent,
                    getString(R.string.invite_share_chooser_title)
                )
                // startActivity can throw, such as ActivityNotFoundException; that case is logged
                // and reported with the same failure toast.
                runCatching {
                    startActivity(chooser)
                }.onFailure { throwable ->
                    Timber.e(throwable, "调用系统分享失败")
                    ToastUtils.showShort(getString(R.string.invite_share_fail))
                }
            } else {
                ToastUtils.showShort(getString(R.string.invite_share_fail))
            }
            // Cleared here after either outcome, so a later tap can share again.
            isSharing = false
        }
    }
}
