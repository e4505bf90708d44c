package blur

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

/**
 * Loads remote images into ImageViews through Glide. A null or blank url shows the placeholder
 * (when one is given); 0 means no placeholder.
 */
object ImageLoader {
    fun load(imageView: ImageView, url: String?, @DrawableRes placeholder: Int = 0, circle: Boolean = false, targetWidth: Int = 0) {
        var options = RequestOptions()
        if (placeholder != 0) options = options.placeholder(placeholder).error(placeholder)
        if (circle) options = options.transform(CircleCrop())
        // A square target of targetWidth px keeps the decoded bitmap no larger than the view needs.
        if (targetWidth > 0) options = options.override(targetWidth)
        into(imageView, url, options, placeholder)
    }

    fun setImage(imageView: ImageView, url: String?, @DrawableRes placeholder: Int = 0, circle: Boolean = false) =
        load(imageView, url, placeholder, circle)

    /** [radius] rounds the corners (px, 0 for none); [preview] loads without the cross-fade. */
    fun loadImage(
        imageView: ImageView,
        url: String?,
        @DrawableRes placeHolder: Int = 0,
        @DrawableRes error: Int = placeHolder,
        preview: Boolean = false,
        radius: Int = 0,
    ) {
        var options = RequestOptions()
        if (placeHolder != 0) options = options.placeholder(placeHolder)
        if (error != 0) options = options.error(error)
        if (radius > 0) options = options.transform(RoundedCorners(radius))
        if (preview) options = options.dontAnimate()
        into(imageView, url, options, placeHolder)
    }

    /**
     * A blurred copy of the image: shrunk by [scale], stack-blurred with [radius], corners rounded by
     * [cornerRadius] px (0 for none).
     */
    fun loadBlurred(imageView: ImageView, url: String?, radius: Int = 25, scale: Int = 4, cornerRadius: Int = 0) {
        var options = RequestOptions()
        options = if (cornerRadius > 0) {
            options.transform(StackBlurTransformation(radius, scale), RoundedCorners(cornerRadius))
        } else {
            options.transform(StackBlurTransformation(radius, scale))
        }
        into(imageView, url, options, 0)
    }

    /** A round avatar; [preview] loads without the cross-fade. */
    fun loadAvatar(imageView: ImageView, url: String?, @DrawableRes placeHolder: Int = 0, preview: Boolean = false) {
        var options = RequestOptions().transform(CircleCrop())
        if (placeHolder != 0) options = options.placeholder(placeHolder).error(placeHolder)
        if (preview) options = options.dontAnimate()
        into(imageView, url, options, placeHolder)
    }

    /** [url] blurred by [StackBlurTransformation] with [radius] and [sampling], centre-cropped. */
    fun blur(imageView: ImageView, url: String?, radius: Int, sampling: Int) =
        into(imageView, url, RequestOptions().transform(CenterCrop(), StackBlurTransformation(radius, sampling)), 0)

    private fun into(imageView: ImageView, url: String?, options: RequestOptions, @DrawableRes placeholder: Int) {
        if (url.isNullOrBlank()) {
            Glide.with(imageView).clear(imageView)
            if (placeholder != 0) imageView.setImageResource(placeholder)
            return
        }
        Glide.with(imageView).load(url).apply(options).into(imageView)
    }
}
