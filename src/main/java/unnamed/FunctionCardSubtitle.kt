/*
 * Draws a subtitle as 12sp text in the title color, faded so it reads as secondary.
 */
package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

private class FunctionCardSubtitle(
    private val subtitle: String,
    private val titleColor: Color,
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text(
            text = subtitle,
            color = titleColor.copy(alpha = 0.7f),
            fontSize = 12.sp,
        )
    }
}
