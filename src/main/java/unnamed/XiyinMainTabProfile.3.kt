package unnamed

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.RSpring
import com.selvovel.nuanxin.ThePrimaryTextButton
import com.selvovel.nuanxin.VSpacer
import com.selvovel.nuanxin.api.LoginInfo

// VIP status bar: shows the membership level and its expiry date,
// plus a button to open or renew the membership.
@Composable
private fun XiYinVipBarStatus(
    modifier: Modifier = Modifier,
    info: LoginInfo,
    onClick: () -> Unit
) {
    Box (modifier, contentAlignment = Alignment.Center) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // Any positive level counts as a member. Only level 2 gets the super-member label, and
            // every other positive level shows the regular one.
            if (info.level > 0) {
                Column {
                    Text(
                        text = if (info.level == 2) "超级会员" else "普通会员",
                        color = Color.White,
                        fontSize = 14.sp
                    )
                    VSpacer()
                    // The date text is cut to its first ten characters, and a shorter string is
                    // kept whole. When vip_end_time_text is null, "???" is shown instead.
                    Text(
                        text = "会员到期：${info.vip_end_time_text?.take(10) ?: "???"}",
                        color = Color.White,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Light,
                        lineHeight = 10.sp
                    )
                }
            } else {
                Text(text = "开通会员立即享受权益",
                        color = Color.White,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold,
                        lineHeight = 12.sp
                )
            }
            RSpring()
            // The button offers opening a membership only when level is exactly 0, and renewal
            // otherwise.
            ThePrimaryTextButton(
                Modifier.size(82.dp, 32.dp),
                text = if (info.level == 0) "开通会员" else "续费会员",
                color = Color(0xFFE95E91),
                textColor = Color.White,
                onClick = onClick
            )
        }
    }
}
