package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.hjq.toast.Toaster
import com.selvovel.nuanxin.HSpacer
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.components.DecoratedAvatar
import com.selvovel.nuanxin.components.V3PrettyName
import com.selvovel.nuanxin.composables.UserDecorationBundle

// ---- 头部资料卡 ----

@Composable
private fun XiYinProfileHeader(
    modifier: Modifier = Modifier,
    info: LoginInfo,
    bundle: UserDecorationBundle? = null,
) {
    val clipboard = LocalClipboardManager.current
    // Only gender 1 maps to the male icon; any other value, including 0, shows the female icon.
    val gender = if (info.gender == 1) R.mipmap.ic_gender_male else R.mipmap.ic_gender_female
    // 点击 ID 时复制到剪贴板
    val onClickIdCopy = remember {
        {
            // remember has no key, so this lambda keeps the info captured at first composition. It
            // copies the raw id, not the prettyId() text shown on the label.
            clipboard.setText(AnnotatedString(info.id.toString()))
            Toaster.show("ID已复制")
        }
    }
    Row(
        modifier = modifier.padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        /* 头像 */
        DecoratedAvatar(
            size = 84.dp,
            avatar = info.avatar ?: "",
            box = bundle?.avatarBox,
            genderRes = gender,
        )

        HSpacer(12.dp)

        /* 昵称 + ID */
        Column(
            Modifier
                .weight(1f)
                .heightIn(min = 48.dp),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                V3PrettyName(
                    fontSize = 16.sp,
                    color = Color.White,
                    info = info,
                )
            }
            // RoundedCornerShape(50) is 50 percent, so the label is a pill. Alpha 0x66 is 102/255,
            // about 40% white.
            TouchableOpacity(
                modifier = Modifier
                    .background(Color(0x66FFFFFF), RoundedCornerShape(50))
                    .padding(horizontal = 12.dp, vertical = 2.dp),
                onClick = onClickIdCopy,
            ) {
                // lineHeight equals fontSize to keep the pill tight: 12sp of text plus 2dp of
                // padding above and below.
                Text(
                    "ID: ${info.prettyId()}",
                    color = Color(0xFF333333),
                    fontSize = 12.sp,
                    lineHeight = 12.sp
                )
            }
        }

        // The Column's weight(1f) takes the leftover width, which keeps this arrow at the row's
        // end.
        MipmapImage(R.mipmap.ic_arrow_right_white)
    }
}
