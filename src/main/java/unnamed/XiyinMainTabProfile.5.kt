package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.HorizontalCompoundText
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.components.HorizontalKVText
import com.selvovel.nuanxin.components.V3RelatedUsersActivity
import com.selvovel.nuanxin.components.V3VisitingRecordActivity

@Composable
private fun XiYinVipFlag(
    modifier: Modifier = Modifier,
    level: Int = 0,
) {
    // Keyed on level, but the colour is the same for every level.
    val fgColor = remember(level) {
        Color.White
    }

    // A level of zero or below draws nothing at all and reserves no space, so callers must not
    // rely on this slot keeping the layout width.
    if (level > 0) {
        // The 8 dp corner radius is half the 16 dp minimum height, so the badge is a full pill
        // while it stays at that height.
        Box(
            modifier = modifier
                .widthIn(min = 36.dp)
                .heightIn(min = 16.dp)
                .background(
                    Brush.horizontalGradient(listOf(
                        Color(0xFFE95E90),
                        Color(0xFFFF99BE),
                        Color(0xFFE95E90),
                    )),
                    RoundedCornerShape(8.dp)
                )
                .padding(horizontal = 8.dp, vertical = 2.dp),
            contentAlignment = Alignment.Center,
        ) {
            HorizontalCompoundText(
                Modifier,
                R.mipmap.xiyin_ic_vip_flag_small,
            ) {
                // Only a level of exactly 2 shows "SVIP". Any other positive level, such as 1 or
                // 3, shows "VIP".
                val text = if (level == 2) "SVIP" else "VIP"
                // Line height equals the font size so the text fits within the 16 dp minimum
                // height.
                Text("$text 会员",
                    color = fgColor,
                    fontSize = 10.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 10.sp,
                )
            }
        }
    }
}

@Composable
private fun XiYinHeaderNavs(
    modifier: Modifier = Modifier,
    info: LoginInfo
) {
    val context = LocalContext.current
    // Absolute spacing keeps this left-to-right order even under right-to-left layout direction.
    Row (
        modifier = modifier,
        horizontalArrangement = Arrangement.Absolute.SpaceAround,
        verticalAlignment = Alignment.CenterVertically
    ) {
        TouchableOpacity(
            onClick = { V3RelatedUsersActivity.forward(context, "fans") },
        ) {
            // A null count is shown as "0" rather than "null".
            HorizontalKVText(
                Modifier,
                "被关注",
                "${info.fensi_count ?: 0}",
                Color(0xFF898A91),
                Color.White,
            )
        }
        TouchableOpacity(
            onClick = { V3RelatedUsersActivity.forward(context, "focusing") },
        ) {
            HorizontalKVText(
                Modifier,
                "关注",
                "${info.guanzhu_count ?: 0}",
                Color(0xFF898A91),
                Color.White,
            )
        }
        TouchableOpacity(
            onClick = { V3VisitingRecordActivity.forward(context, "saw_me") }
        ) {
            HorizontalKVText(
                Modifier,
                "看过我",
                "${info.kanguo_count ?: 0}",
                Color(0xFF898A91),
                Color.White,
            )
        }
    }
}
