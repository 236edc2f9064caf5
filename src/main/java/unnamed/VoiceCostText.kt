/*
 * Renders the voice price from LoginInfo as a whole number per minute in small grey text.
 */
package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.api.LoginInfo

internal class VoiceCostText(private val model: LoginInfo) {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text(
            text = "${model.yuyin_price.toInt()}/分钟",
            color = Color(0x66000000),
            fontSize = 12.sp,
        )
    }
}
