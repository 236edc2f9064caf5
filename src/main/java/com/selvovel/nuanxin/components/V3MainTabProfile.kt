/*
 * Builds the 我的 tab from the LoginInfo the caller passes in, so the numbers change only when the
 * caller supplies a new one. Its parts are the header, three count links, the balance card and a
 * list of function rows. On entering composition a login refresh runs once on the IO dispatcher
 * and reports through onLoginInfoRefreshed. A single remembered flag links the 我的认证 row to the
 * privacy dialog drawn after the column. Each row or link starts its page through the current
 * Context.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.HSpacer
import com.selvovel.nuanxin.HorizontalCompoundText
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.RSpring
import com.selvovel.nuanxin.StatusBarHolder
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.VSpacer
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.base.Coroutines
import kotlin.math.roundToInt

/**
 * The V3 我的 tab (the XiYin build shows XiYinMainTabProfile instead): my header, counts, coin
 * balance with recharge and withdrawal, and the list of my functions. The login is fetched again
 * each time the tab is shown and handed to [onLoginInfoRefreshed]. With [needPrivacyConfirm] the
 * real-name verification asks first, as it sends identity data.
 */
@Composable
fun V3MainTabProfile(
    modifier: Modifier = Modifier,
    loginUser: LoginInfo,
    needPrivacyConfirm: Boolean = false,
    onLoginInfoRefreshed: (LoginInfo) -> Unit = {},
) {
    val context = LocalContext.current
    // Set to true only by the 我的认证 row when needPrivacyConfirm is on. While true, the privacy
    // dialog is drawn.
    val confirmingAuth = remember { mutableStateOf(false) }
    // The Unit key runs this once each time the tab enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        // The refresh object is built around the callback and invoked with the block's receiver.
        Coroutines.io { V3MainTabProfileLoginRefresh(onLoginInfoRefreshed)(this) }
    }
    // One scrolling column holds every part, so the function list can extend past the screen.
    Column(
        modifier
            .background(Color(0xFFF7F8FA))
            .verticalScroll(rememberScrollState())
    ) {
        StatusBarHolder()
        // The whole header row is one tap target that opens the profile editor.
        Row(
            Modifier
                .fillMaxWidth()
                .clickable(onClick = OpenProfileEditor(context))
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The VIP mark shows for any level above 0.
            ProfileAvatar001(size = 72.dp, avatar = loginUser.avatar ?: "", vip = loginUser.level > 0)
            HSpacer(12.dp)
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                V3PrettyName(fontSize = 18.sp, color = Color(0xFF1D2129), loginInfo = loginUser)
                Text("ID: ${loginUser.prettyId()}", color = Color(0x66000000), fontSize = 12.sp)
            }
            RSpring()
            MipmapImage(R.mipmap.ic_arrow_right)
        }
        // Each count opens its related list. A null count shows as 0.
        Row(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.SpaceAround
        ) {
            // The string argument selects which relation list the page shows: "focusing", "fans"
            // or "saw_me".
            VerticalKVText(
                Modifier.clickable { V3RelatedUsersActivity.forward(context, "focusing") },
                "关注", "${loginUser.guanzhu_count ?: 0}"
            )
            VerticalKVText(
                Modifier.clickable { V3RelatedUsersActivity.forward(context, "fans") },
                "粉丝", "${loginUser.fensi_count ?: 0}"
            )
            VerticalKVText(
                Modifier.clickable { V3VisitingRecordActivity.forward(context, "saw_me") },
                "看过我", "${loginUser.kanguo_count ?: 0}"
            )
        }
        VSpacer(16.dp)
        Row(
            Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth()
                .background(Color(0xFF2C2C34), RoundedCornerShape(12.dp))
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Column(Modifier.weight(1f)) {
                Text("金钻余额", color = Color(0xFFBABFCB), fontSize = 12.sp)
                // The score is rounded to the nearest whole number, so 12.5 shows as 13. A null
                // score shows 0.
                Text("${loginUser.score?.roundToInt() ?: 0}", color = Color.White, fontSize = 20.sp)
            }
            // Opens the wallet page.
            TouchableOpacity(
                Modifier
                    .background(Color(0xFFFF5700), RoundedCornerShape(50))
                    .padding(horizontal = 16.dp, vertical = 6.dp),
                onClick = { WalletActivity.forward(context) },
                content = `ComposableSingletons$V3MainTabProfileKt`.lambda_1
            )
            // Also opens the wallet page.
            TouchableOpacity(
                Modifier
                    .background(Color(0xFF6B6B76), RoundedCornerShape(50))
                    .padding(horizontal = 16.dp, vertical = 6.dp),
                onClick = { WalletActivity.forward(context) },
                content = `ComposableSingletons$V3MainTabProfileKt`.lambda_2
            )
        }
        VSpacer(16.dp)
        Column(
            Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth()
                .background(Color.White, RoundedCornerShape(12.dp))
                .padding(vertical = 4.dp)
        ) {
            // Level 0 gets its own subtitle. Any other level gets the default subtitle that every
            // other row shows.
            V3ProfileFunction("会员中心", if (loginUser.level == 0) `ComposableSingletons$V3MainTabProfileKt`.lambda_3 else `ComposableSingletons$V3MainTabProfileKt`.lambda_4) { V0311OpenVipCenter(context) }
            V3ProfileFunction("邀请有礼") { V3OpenInvite(context) }
            V3ProfileFunction("我的动态") { V3OpenMyDynamics(context) }
            V3ProfileFunction("我的相册") { V0311OpenMyAlbum(context) }
            // With needPrivacyConfirm, the tap only raises the flag. The auth page opens only
            // after the dialog is confirmed.
            V3ProfileFunction("我的认证") { if (needPrivacyConfirm) confirmingAuth.value = true else V3OpenAuth(context) }
            V3ProfileFunction("我的等级") { V3OpenGrade(context) }
            V3ProfileFunction("通话记录") { V3OpenCallRecord(context) }
            V3ProfileFunction("美颜设置") { V3OpenBeautySettings(context) }
            V3ProfileFunction("收费设置") { V0311OpenPriceSettings(context) }
            V3ProfileFunction("绑定手机") { V0311OpenBindMobile(context) }
            // The customer-service step runs on the IO dispatcher, off the main thread.
            V3ProfileFunction("联系客服") { Coroutines.io { V3MainTabProfileChatService(context)(this) } }
            V3ProfileFunction("帮助中心") { V3OpenHelpCenter(context) }
            V3ProfileFunction("反馈意见") { V3OpenFeedback(context) }
            V3ProfileFunction("设置") { V0311OpenSettings(context) }
        }
        VSpacer(32.dp)
    }
    // Both the confirm and cancel paths clear the flag, so the dialog closes either way. Only
    // onDismiss with true opens the auth page.
    if (confirmingAuth.value) {
        TheAlertDialog(
            title = "隐私提示",
            text = "实名认证需要提交您的姓名、身份证号和照片，仅用于身份核验。是否继续？",
            onDismiss = {
                confirmingAuth.value = false
                if (it) V3OpenAuth(context)
            },
            onCancel = { confirmingAuth.value = false },
        )
    }
}

/**
 * One 48dp function row. The whole row is clickable, the subtitle sits at the end before the right
 * arrow, and the row is padded 16dp on each side.
 */
@Composable
private fun V3ProfileFunction(
    title: String,
    subtitle: @Composable () -> Unit = `ComposableSingletons$V3MainTabProfileKt`.lambda_4,
    onClick: () -> Unit,
) {
    HorizontalCompoundText(
        Modifier
            .fillMaxWidth()
            .height(48.dp)
            .clickable(onClick = onClick),
        endIcon = R.mipmap.ic_arrow_right,
        contentPadding = PaddingValues(horizontal = 16.dp),
    ) {
        // The weight gives the title all the free width, which pushes the subtitle against the
        // arrow.
        Text(title, Modifier.weight(1f), color = Color(0xFF1D2129), fontSize = 15.sp)
        subtitle()
    }
}
