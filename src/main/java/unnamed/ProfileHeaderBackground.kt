/*
 * Fills the whole draw area with a rounded rectangle fading from black at the top to transparent
 * at the bottom; instances serve as DrawScope lambdas.
 */
package unnamed

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

class ProfileHeaderBackground : (DrawScope) -> Unit {

    override fun invoke(drawScope: DrawScope) {
        val height = drawScope.size.height
        // The 48 radius is in pixels, not dp, so the rounding does not scale with screen density.
        val cornerRadius = CornerRadius(48F, 48F)

        drawScope.drawRoundRect(
            brush = Brush.verticalGradient(colors = listOf(Color.Black, Color.Transparent), startY = 0F, endY = drawScope.size.height),
            topLeft = Offset(0F, 0F),
            size = Size(drawScope.size.width, height),
            cornerRadius = cornerRadius,
        )
    }
}
