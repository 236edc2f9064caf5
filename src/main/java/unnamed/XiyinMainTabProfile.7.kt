package unnamed

import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.selvovel.nuanxin.HorizontalCompoundText
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.components.InvitingActivity
import com.selvovel.nuanxin.components.UserMainPageActivity
import com.selvovel.nuanxin.components.V2Dialog
import com.selvovel.nuanxin.components.VipCenterActivity
import com.selvovel.nuanxin.utils.showV2Dialog
import com.selvovel.nuanxin.web.WebActivity

// The profile tab's "more functions" card: one row per entry, each opening its own screen.
@Composable
private fun V3MoreFunctionsCard(
    modifier: Modifier,
    loginInfo: LoginInfo,
    onToggleVideoCall: (Boolean) -> Unit,
    onToggleVoiceCall: (Boolean) -> Unit,
) {
    // LocalContext can only be read during composition, so the context is captured here and the
    // click lambdas below reuse it.
    val context = LocalContext.current

    Column(
        modifier = modifier.padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        RenderMoreFunction(
            title = "我的主页",
            onClick = {
                UserMainPageActivity.forward(context, loginInfo.id)
            },
        )
        RenderMoreFunction(
            title = "会员中心",
            onClick = { VipCenterActivity.forward(context) },
        )
        RenderMoreFunction(
            title = "邀请码",
            onClick = { InvitingActivity.forward(context) },
        )
        RenderMoreFunction(
            title = "客服中心",
            onClick = {
                showV2Dialog(context, V2Dialog(true) { CustomerServiceContent(context) })
            },
        )
        RenderMoreFunction(
            title = "我要反馈",
            onClick = {
                WebActivity.start(context, "https://app.example/h5/#/pages/helpcenter/helpcenter", "帮助中心")
            },
        )
    }
}

// A full-width 48dp row with a title, an optional subtitle and a trailing arrow.
@Composable
private fun RenderMoreFunction(
    modifier: Modifier = Modifier,
    @DrawableRes icon: Int = 0,
    title: String,
    subtitle: @Composable () -> Unit = {},
    onClick: () -> Unit = {},
) {
    HorizontalCompoundText(
        modifier = modifier
            .fillMaxWidth()
            .height(48.dp)
            .clickable(onClick = onClick),
        paddingValues = PaddingValues(horizontal = 8.dp, vertical = 0.dp),
        leading = {
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    text = title,
                    modifier = Modifier.weight(1f),
                    color = Color.White,
                )
                // The default subtitle emits nothing, so the title then fills the row.
                subtitle()
            }
        },
        trailing = R.mipmap.ic_arrow_right_white,
        icon = icon,
    )
}
