package com.selvovel.nuanxin.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.VSpacer
import com.selvovel.nuanxin.api.Conversation
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.api.SocialUser

// Dialog asking the user to reveal their identity to the chat partner.
@Composable
internal fun UninstallMaskDialog(
    onClose: () -> Unit = {},
    onReject: () -> Unit = {},
    onAccept: () -> Unit = {},
) {
    Column(
        Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(
                Color(0xFF2A2A3D),
                RoundedCornerShape(16.dp)
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Size is applied before padding, so the 4dp insets come out of the 24dp box instead of
        // enlarging it. align(End) moves the icon to the right edge of the otherwise centered
        // column.
        MipmapImage(
            id = R.mipmap.icon_close_white,
            modifier = Modifier
                .size(24.dp)
                .align(Alignment.End)
                .padding(top = 4.dp, end = 4.dp),
        )
        MipmapImage(id = R.mipmap.ic_chat_mask)


        VSpacer(16.dp)
        Text(
            text = "对方邀请您公开自己的身份",
            color = Color.White,
            fontSize = 16.sp,
            textAlign = TextAlign.Center,
        )
        VSpacer(24.dp)

        Row(
           Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Both buttons use weight 1f, so they split the row width evenly after the 12dp gap.
            // The background comes before the padding, so the rounded fill also covers the 16dp
            // vertical padding.
            TouchableOpacity(
               Modifier
                   .weight(1f)
                   .background(Color(0xFF232428), RoundedCornerShape(24.dp))
                   .padding(vertical = 16.dp),
                Alignment.Center,
                onClick = {
                    onReject()
                }) {
                Text(
                    "不开放",
                    color = Color(0xFFFFFFFF),
                    fontSize = 12.sp,
                )
            }
            // Sized the same way as the reject button; only the fill color and the callback
            // differ.
            TouchableOpacity(
                Modifier
                    .weight(1f)
                    .background(Color(0xFFFF5700), RoundedCornerShape(24.dp))
                    .padding(vertical = 16.dp),
                Alignment.Center,
                onClick = {
                    onAccept()
                }) {
                Text(
                    "开放身份",
                    color = Color(0xFFFFFFFF),
                    fontSize = 12.sp,

                )
            }

        }


    }
}


/**
 * Preview only: renders the chat body with fixed sample user and conversation values.
 */
@Preview
@Composable
fun PreviewChatActivityBody() {
    val user = SocialUser(
        0,
        zhiye = "前台",
        shengao = 165f,
        nickname = "呆呆",
        age = "32"
    )
    val conversation = Conversation(
        "1_2",
        0,
        0,
        0,
        1724752927,
        1724752927,
        huihua_type = 1,
        avatar = "",
        nickname = "饿尼玛",
        new_msg_content = "您有新的外卖订单",
    )
    // The dark background is drawn under the body so white text stays readable in the preview.
    ChatActivityBody(
        Modifier
            .fillMaxSize()
            .background(Color(0xFF1E1E24)),
        loginInfo = LoginInfo("", 0),
        user = user,
        conversation = conversation,
    )
}
