/*
 * Shrinks the source bitmap by the integer scale into an ARGB_8888 bitmap taken from the pool,
 * stack-blurs its red, green and blue channels in place, and returns that pooled bitmap. The blur
 * is split into two passes: rows first, then columns. The row pass reads packed pixels and writes
 * each channel into reds, greens and blues. The column pass reads those arrays and writes packed
 * pixels back while keeping each pixel's alpha. Both passes share the stack ring buffer, divTable
 * and minIndices. equals, hashCode and the disk cache key depend only on radius and scale, so
 * Glide treats instances with equal values as the same transformation.
 */
package blur

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import util.MathUtils

class StackBlurTransformation(
    val radius: Int,
    val scale: Int
) : BitmapTransformation() {
    override fun equals(obj: Any?): Boolean {
        if (obj is StackBlurTransformation) {
            return obj.radius == radius && obj.scale == scale
        }
        return false
    }

    override fun hashCode(): Int {
        return radius * 1000 - 563608849 + scale
    }

    public override fun transform(bitmapPool: BitmapPool, bitmap: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width = bitmap.getWidth()
        val height = bitmap.getHeight()
        val scale = this.scale
        // Integer division sets the output size, so a 1080x1920 source with scale 4 gives a
        // 270x480 bitmap.
        val createBitmap = bitmapPool.get(width / scale, height / scale, Bitmap.Config.ARGB_8888)
        createBitmap.setDensity(bitmap.getDensity())
        val canvas = Canvas(createBitmap)
        val f2 = 1.0f
        // Scaling the canvas by 1/scale makes the full-size bitmap, drawn at the origin, exactly
        // cover the smaller target.
        canvas.scale(f2 / scale, f2 / scale)
        canvas.drawBitmap(
            bitmap,
            0.0f,
            0.0f,
            Paint(2)
        )
        val blurRadius: Int = MathUtils.clamp(radius, 1, 254)
        val blurWidth = createBitmap.getWidth()
        val blurHeight = createBitmap.getHeight()
        val pixelCount = blurWidth * blurHeight
        val pixels = IntArray(pixelCount)
        createBitmap.getPixels(pixels, 0, blurWidth, 0, 0, blurWidth, blurHeight)
        val wMax = blurWidth - 1
        val hMax = blurHeight - 1
        // div is the window width in pixels: radius 3 gives 7 samples.
        val div = blurRadius + blurRadius + 1
        val reds = IntArray(pixelCount)
        val greens = IntArray(pixelCount)
        val blues = IntArray(pixelCount)
        val minIndices = IntArray(max(blurWidth, blurHeight))
        // divSum is radius + 1, and divSumSq is the total of the triangular weights: for radius 3
        // the weights 1,2,3,4,3,2,1 add up to 16.
        val divSum = (div + 1) shr 1
        val divSumSq = divSum * divSum
        // Lookup table for dividing the weighted sums
        val divTable = IntArray(divSumSq * 256)
        for (i in 0 until divSumSq * 256) {
            divTable[i] = i / divSumSq
        }
        // Ring buffer holding the RGB of the div samples currently in the window, indexed modulo
        // div.
        val stack = Array(div) { IntArray(3) }
        // Horizontal pass: blur each row into the channel arrays
        var yi = 0
        for (y in 0 until blurHeight) {
            var rSum = 0
            var gSum = 0
            var bSum = 0
            var rOutSum = 0
            var gOutSum = 0
            var bOutSum = 0
            var rInSum = 0
            var gInSum = 0
            var bInSum = 0
            // Primes the window around x = 0, repeating edge pixels through clamping; the left
            // half and centre go into the out sums and the right half into the in sums.
            for (i in -blurRadius..blurRadius) {
                val pixel = pixels[MathUtils.clamp(i, 0, wMax) + yi]
                val entry = stack[i + blurRadius]
                entry[0] = (pixel and 0xff0000) shr 16
                entry[1] = (pixel and 0xff00) shr 8
                entry[2] = pixel and 0xff
                val weight = blurRadius + 1 - abs(i)
                rSum += entry[0] * weight
                gSum += entry[1] * weight
                bSum += entry[2] * weight
                if (i > 0) {
                    rInSum += entry[0]
                    gInSum += entry[1]
                    bInSum += entry[2]
                } else {
                    rOutSum += entry[0]
                    gOutSum += entry[1]
                    bOutSum += entry[2]
                }
            }
            // The pointer starts at the centre slot of the freshly filled window.
            var stackPointer = blurRadius
            for (x in 0 until blurWidth) {
                // Writes the average for the current window before sliding it one pixel to the
                // right.
                reds[yi] = divTable[rSum]
                greens[yi] = divTable[gSum]
                blues[yi] = divTable[bSum]
                // Subtracting the out sums lowers every left-side weight by one, which starts
                // shifting the triangle.
                rSum -= rOutSum
                gSum -= gOutSum
                bSum -= bOutSum
                // This slot holds the leftmost sample; it leaves the window, and its entry is
                // reused for the incoming pixel.
                var entry = stack[(stackPointer - blurRadius + div) % div]
                rOutSum -= entry[0]
                gOutSum -= entry[1]
                bOutSum -= entry[2]
                if (y == 0) {
                    // The right-edge column depends only on x, so it is computed on the first row
                    // and reused for all later rows.
                    minIndices[x] = min(x + blurRadius + 1, wMax)
                }
                val pixel = pixels[y * blurWidth + minIndices[x]]
                entry[0] = (pixel and 0xff0000) shr 16
                entry[1] = (pixel and 0xff00) shr 8
                entry[2] = pixel and 0xff
                rInSum += entry[0]
                gInSum += entry[1]
                bInSum += entry[2]
                // Adding the in sums raises every right-side weight by one, which completes the
                // slide.
                rSum += rInSum
                gSum += gInSum
                bSum += bInSum
                stackPointer = (stackPointer + 1) % div
                // The new centre sample moves from the in sums to the out sums, so the next step
                // weights it on the left side.
                entry = stack[stackPointer % div]
                rOutSum += entry[0]
                gOutSum += entry[1]
                bOutSum += entry[2]
                rInSum -= entry[0]
                gInSum -= entry[1]
                bInSum -= entry[2]
                yi++
            }
        }
        // Vertical pass: blur each column back into the pixels, keeping alpha
        for (x in 0 until blurWidth) {
            var rSum = 0
            var gSum = 0
            var bSum = 0
            var rOutSum = 0
            var gOutSum = 0
            var bOutSum = 0
            var rInSum = 0
            var gInSum = 0
            var bInSum = 0
            for (i in -blurRadius..blurRadius) {
                // Rows above the top or below the bottom are clamped, repeating edge rows just as
                // the row pass repeats edge columns.
                val index = MathUtils.clamp(i, 0, hMax) * blurWidth + x
                val entry = stack[i + blurRadius]
                entry[0] = reds[index]
                entry[1] = greens[index]
                entry[2] = blues[index]
                val weight = blurRadius + 1 - abs(i)
                rSum += reds[index] * weight
                gSum += greens[index] * weight
                bSum += blues[index] * weight
                if (i > 0) {
                    rInSum += entry[0]
                    gInSum += entry[1]
                    bInSum += entry[2]
                } else {
                    rOutSum += entry[0]
                    gOutSum += entry[1]
                    bOutSum += entry[2]
                }
            }
            var stackPointer = blurRadius
            var position = x
            for (y in 0 until blurHeight) {
                // Keeps the alpha byte of the original pixel and replaces only the RGB bytes with
                // the column averages.
                pixels[position] =
                    (pixels[position] and 0xffffff.inv()) or (divTable[rSum] shl 16) or (divTable[gSum] shl 8) or divTable[bSum]
                rSum -= rOutSum
                gSum -= gOutSum
                bSum -= bOutSum
                var entry = stack[(stackPointer - blurRadius + div) % div]
                rOutSum -= entry[0]
                gOutSum -= entry[1]
                bOutSum -= entry[2]
                if (x == 0) {
                    // minIndices is overwritten here with row offsets already multiplied by
                    // blurWidth, replacing the column indices from the row pass.
                    minIndices[y] = min(y + blurRadius + 1, hMax) * blurWidth
                }
                val source = minIndices[y] + x
                entry[0] = reds[source]
                entry[1] = greens[source]
                entry[2] = blues[source]
                rInSum += entry[0]
                gInSum += entry[1]
                bInSum += entry[2]
                rSum += rInSum
                gSum += gInSum
                bSum += bInSum
                stackPointer = (stackPointer + 1) % div
                entry = stack[stackPointer]
                rOutSum += entry[0]
                gOutSum += entry[1]
                bOutSum += entry[2]
                rInSum -= entry[0]
                gInSum -= entry[1]
                bInSum -= entry[2]
                // Moves down one row in the packed pixel array.
                position += blurWidth
            }
        }
        createBitmap.setPixels(pixels, 0, blurWidth, 0, 0, blurWidth, blurHeight)
        return createBitmap
    }

    /**
     * The key encodes the same radius and scale that equals compares, so cached results match
     * equal transformations.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(
            StringBuilder("StackBlur(r=").append(radius).append(",s=").append(scale).append(")").toString()
                .toByteArray(Key.CHARSET)
        )
    }
}
