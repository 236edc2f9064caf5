// Stand-in for coil.transform.BlurTransformation, which coil 1.x had and coil 2.x (on the class
// path here) dropped. Same constructor as coil 1.x, less its default radius and sampling (the code
// always gives both), and same behaviour: the bitmap is scaled down by `sampling` and blurred with
// `radius`; this one blurs with a stack blur on the CPU instead of RenderScript, so it runs on
// every API level.
package coil.transform

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import coil.size.Size
import kotlin.math.abs
import kotlin.math.roundToInt

class BlurTransformation(
    @Suppress("UNUSED_PARAMETER") context: Context,
    private val radius: Float,
    private val sampling: Float,
) : Transformation {

    init {
        require(radius in 0.0..25.0) { "radius must be in [0, 25]." }
        require(sampling > 0) { "sampling must be > 0." }
    }

    override val cacheKey = "${BlurTransformation::class.java.name}-$radius-$sampling"

    override suspend fun transform(input: Bitmap, size: Size): Bitmap {
        val width = (input.width / sampling).roundToInt().coerceAtLeast(1)
        val height = (input.height / sampling).roundToInt().coerceAtLeast(1)
        val output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        Canvas(output).apply {
            scale(1 / sampling, 1 / sampling)
            drawBitmap(input, 0f, 0f, Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG))
        }
        // The radius is rounded to whole pixels, so 2.4 blurs like 2, and any radius below 0.5
        // returns the scaled bitmap unblurred. coil 1.x passes the float radius straight to
        // RenderScript's blur.
        val r = radius.roundToInt()
        if (r < 1) return output
        val pixels = IntArray(width * height)
        output.getPixels(pixels, 0, width, 0, 0, width, height)
        stackBlur(pixels, width, height, r)
        output.setPixels(pixels, 0, width, 0, 0, width, height)
        return output
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is BlurTransformation && radius == other.radius && sampling == other.sampling
    }

    override fun hashCode(): Int = 31 * radius.hashCode() + sampling.hashCode()

    private companion object {
        /** Stack blur (Mario Klingemann's algorithm): a horizontal then a vertical pass over ARGB. */
        fun stackBlur(pix: IntArray, w: Int, h: Int, radius: Int) {
            val wm = w - 1
            val hm = h - 1
            val div = radius + radius + 1
            val a = IntArray(w * h)
            val r = IntArray(w * h)
            val g = IntArray(w * h)
            val b = IntArray(w * h)
            val vmin = IntArray(maxOf(w, h))
            val divsum = ((div + 1) shr 1).let { it * it }
            val dv = IntArray(256 * divsum) { it / divsum }
            val stack = Array(div) { IntArray(4) }
            val r1 = radius + 1

            var yi = 0
            var yw = 0
            for (y in 0 until h) {
                var asum = 0; var rsum = 0; var gsum = 0; var bsum = 0
                var ainsum = 0; var rinsum = 0; var ginsum = 0; var binsum = 0
                var aoutsum = 0; var routsum = 0; var goutsum = 0; var boutsum = 0
                for (i in -radius..radius) {
                    val p = pix[yi + minOf(wm, maxOf(i, 0))]
                    val sir = stack[i + radius]
                    sir[0] = (p ushr 24) and 0xff
                    sir[1] = (p shr 16) and 0xff
                    sir[2] = (p shr 8) and 0xff
                    sir[3] = p and 0xff
                    // Each neighbour is weighted by r1 - |i|, a triangle that peaks at the centre
                    // pixel. This only approximates the Gaussian that RenderScript's intrinsic
                    // blur applies, so the output is close to coil 1.x's but not equal pixel for
                    // pixel.
                    val rbs = r1 - abs(i)
                    asum += sir[0] * rbs; rsum += sir[1] * rbs; gsum += sir[2] * rbs; bsum += sir[3] * rbs
                    if (i > 0) {
                        ainsum += sir[0]; rinsum += sir[1]; ginsum += sir[2]; binsum += sir[3]
                    } else {
                        aoutsum += sir[0]; routsum += sir[1]; goutsum += sir[2]; boutsum += sir[3]
                    }
                }
                var stackpointer = radius
                for (x in 0 until w) {
                    a[yi] = dv[asum]; r[yi] = dv[rsum]; g[yi] = dv[gsum]; b[yi] = dv[bsum]
                    asum -= aoutsum; rsum -= routsum; gsum -= goutsum; bsum -= boutsum
                    val stackstart = stackpointer - radius + div
                    var sir = stack[stackstart % div]
                    aoutsum -= sir[0]; routsum -= sir[1]; goutsum -= sir[2]; boutsum -= sir[3]
                    if (y == 0) vmin[x] = minOf(x + radius + 1, wm)
                    val p = pix[yw + vmin[x]]
                    sir[0] = (p ushr 24) and 0xff
                    sir[1] = (p shr 16) and 0xff
                    sir[2] = (p shr 8) and 0xff
                    sir[3] = p and 0xff
                    ainsum += sir[0]; rinsum += sir[1]; ginsum += sir[2]; binsum += sir[3]
                    asum += ainsum; rsum += rinsum; gsum += ginsum; bsum += binsum
                    stackpointer = (stackpointer + 1) % div
                    sir = stack[stackpointer % div]
                    aoutsum += sir[0]; routsum += sir[1]; goutsum += sir[2]; boutsum += sir[3]
                    ainsum -= sir[0]; rinsum -= sir[1]; ginsum -= sir[2]; binsum -= sir[3]
                    yi++
                }
                yw += w
            }
            for (x in 0 until w) {
                var asum = 0; var rsum = 0; var gsum = 0; var bsum = 0
                var ainsum = 0; var rinsum = 0; var ginsum = 0; var binsum = 0
                var aoutsum = 0; var routsum = 0; var goutsum = 0; var boutsum = 0
                var yp = -radius * w
                for (i in -radius..radius) {
                    yi = maxOf(0, yp) + x
                    val sir = stack[i + radius]
                    sir[0] = a[yi]; sir[1] = r[yi]; sir[2] = g[yi]; sir[3] = b[yi]
                    val rbs = r1 - abs(i)
                    asum += a[yi] * rbs; rsum += r[yi] * rbs; gsum += g[yi] * rbs; bsum += b[yi] * rbs
                    if (i > 0) {
                        ainsum += sir[0]; rinsum += sir[1]; ginsum += sir[2]; binsum += sir[3]
                    } else {
                        aoutsum += sir[0]; routsum += sir[1]; goutsum += sir[2]; boutsum += sir[3]
                    }
                    if (i < hm) yp += w
                }
                yi = x
                var stackpointer = radius
                for (y in 0 until h) {
                    pix[yi] = (dv[asum] shl 24) or (dv[rsum] shl 16) or (dv[gsum] shl 8) or dv[bsum]
                    asum -= aoutsum; rsum -= routsum; gsum -= goutsum; bsum -= boutsum
                    val stackstart = stackpointer - radius + div
                    var sir = stack[stackstart % div]
                    aoutsum -= sir[0]; routsum -= sir[1]; goutsum -= sir[2]; boutsum -= sir[3]
                    if (x == 0) vmin[y] = minOf(y + r1, hm) * w
                    val p = x + vmin[y]
                    sir[0] = a[p]; sir[1] = r[p]; sir[2] = g[p]; sir[3] = b[p]
                    ainsum += sir[0]; rinsum += sir[1]; ginsum += sir[2]; binsum += sir[3]
                    asum += ainsum; rsum += rinsum; gsum += ginsum; bsum += binsum
                    stackpointer = (stackpointer + 1) % div
                    sir = stack[stackpointer]
                    aoutsum += sir[0]; routsum += sir[1]; goutsum += sir[2]; boutsum += sir[3]
                    ainsum -= sir[0]; rinsum -= sir[1]; ginsum -= sir[2]; binsum -= sir[3]
                    yi += w
                }
            }
        }
    }
}
