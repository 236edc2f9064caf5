package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.api.SocialUser

/**
 * The verification card of a user's home page: whether the user passed the real-name check
 * (is_shiming 1).
 */
@Composable
fun UserAuthInfo(modifier: Modifier = Modifier, user: SocialUser) {
    UserHomeSection(modifier, "认证信息") {
        Row(Modifier.fillMaxWidth()) {
            Text("实名认证", Modifier.weight(1f), color = Color.White.copy(alpha = 0.8f), fontSize = 13.sp)
            Text(
                if (user.is_shiming == 1) "已认证" else "未认证",
                color = if (user.is_shiming == 1) Color(0xFF2BE776) else Color.White.copy(alpha = 0.6f),
                fontSize = 13.sp
            )
        }
    }
}
