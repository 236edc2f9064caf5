package unnamed

import android.content.Context

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import com.selvovel.nuanxin.HSpacer
import com.selvovel.nuanxin.HorizontalCompoundText
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.StatusBarHolder
import com.selvovel.nuanxin.TheBanner
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.VSpacer
import com.selvovel.nuanxin.api.BannerItem
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.base.Coroutines
import com.selvovel.nuanxin.components.DailySigningActivity
import com.selvovel.nuanxin.components.ProfileAvatar001
import com.selvovel.nuanxin.components.ProfileEditorActivity
import com.selvovel.nuanxin.components.SettingsActivity
import com.selvovel.nuanxin.components.VipCenterActivity
import com.selvovel.nuanxin.components.WalletActivity
import com.selvovel.nuanxin.web.WebActivity

import kotlin.math.roundToInt

// Profile tab screen: header background, avatar, membership and wallet cards,
// more functions and the banner area.
@Composable
fun XiYinMainTabProfile(
    modifier: Modifier = Modifier,
    loginInfo: LoginInfo,
    banners: List<BannerItem> = emptyList(),
    onLoginInfoRefreshed: (LoginInfo) -> Unit = {},
    onToggleVideoCall: (isClosed: Boolean) -> Unit = {},
    onToggleVoiceCall: (isClosed: Boolean) -> Unit = {},
) {
    val context = LocalContext.current
    // The constant key starts this refresh once each time the screen enters composition.
    // Recomposition never restarts it, and leaving composition cancels it.
    LaunchedEffect("") {
        Coroutines.io {
            refreshLoginInfoAsync(onLoginInfoRefreshed)
        }
    }
    Box(
        modifier,
    ) {
        // The header height follows the width at 250:128, so a 360dp width gives about 184dp. The
        // overlay column is drawn above it at z-index 9.
        Box(
            Modifier
                .fillMaxWidth()
                .aspectRatio(250f / 128f)
        ) {
            MipmapImage(
                R.drawable.bg_profile_header_001,
                Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds
            )
        }

        Column(
            Modifier
                .fillMaxSize()
                .zIndex(9f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            StatusBarHolder()

            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                MipmapImage(R.mipmap.ic_daily_sign, onClick = {
                    DailySigningActivity.forward(context)
                })
                HSpacer(16.dp)
                MipmapImage(R.mipmap.ic_settings, onClick = {
                    SettingsActivity.forward(context)
                })
                HSpacer(16.dp)
            }

            Column(
                Modifier
                    .padding(top = 32.dp)
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The offset moves only the drawing, not the layout slot. The avatar overhangs
                // 44dp into the column below, and the z-index keeps it above that column's
                // gradient.
                Row(
                    Modifier
                        .zIndex(99f)
                        .offset(y = 44.dp)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    // A null avatar is passed as an empty URL. The VIP mark uses the same level >
                    // 0 rule as the membership card.
                    ProfileAvatar001(
                        avatarUrl = loginInfo.avatar ?: "",
                        showVip = loginInfo.level > 0
                    )
                }

                // The 60dp top padding covers the 44dp avatar overhang plus a 16dp gap. The weight
                // gives this column all height left in the parent. drawBehind comes before
                // padding, so the gradient also fills the padded top.
                Column(
                    Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .drawBehind(profileHeaderDrawBehind)
                        .padding(top = 44.dp + 16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    TouchableOpacity(onClick = {
                        ProfileEditorActivity.forward(context)
                    }) {
                        HorizontalCompoundText(rightIcon = R.mipmap.ic_arrow_right_white) {
                            Text(
                                loginInfoCompoundLabel(loginInfo).let {
                                    if (it.isNotBlank()) {
                                        it
                                    } else {
                                        "未登录"
                                    }
                                }, color = Color.White, fontSize = 16.sp
                            )
                        }
                    }
                    Text(
                        "ID: ${loginInfo.id}",
                        color = Color.White.copy(alpha = 0.6f),
                        fontSize = 12.sp
                    )
                    VSpacer(12.dp)
                    XiYinHeaderNavs(
                        Modifier
                            .padding(horizontal = 16.dp, vertical = 0.dp)
                            .fillMaxWidth(),
                        loginInfo
                    )
                    Row(
                        Modifier
                            .padding(vertical = 16.dp)
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp),
                        horizontalArrangement = Arrangement.spacedBy(16.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // Every argument switches on level > 0. A level of zero or below gets the
                        // plain card with no background image.
                        FunctionCard(
                            Modifier.weight(1f),
                            if (loginInfo.level > 0) R.mipmap.bg_profile_vip_vip else null,
                            if (loginInfo.level > 0) "初轨会员" else "普通用户",
                            if (loginInfo.level > 0) Color(0xFF422A1A) else Color.White,
                            if (loginInfo.level > 0) "查看主页" else "立即开通",
                            if (loginInfo.level > 0) {
                                R.mipmap.ic_profile_vip_vip
                            } else {
                                R.mipmap.ic_profile_vip_none
                            },
                        ) {
                            VipCenterActivity.forward(context)
                        }
                        // A null score shows 0. roundToInt rounds 2.5 to 3 and clamps values
                        // beyond Int range. A NaN score throws.
                        FunctionCard(
                            Modifier.weight(1f),
                            title = "${loginInfo.score?.roundToInt() ?: 0}",
                            subtitle = "金钻余额",
                            iconRes = R.mipmap.ic_profile_coin_001
                        ) {
                            WalletActivity.forward(context)
                        }
                    }
                    // This is the only scrolling part. The name, ID, navs and cards above it stay
                    // fixed, and this column is bounded by the height left under them.
                    Column(
                        Modifier
                            .verticalScroll(rememberScrollState())
                            .background(
                                Color.Transparent,
                                RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
                            ),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        V3MoreFunctionsCard(
                            Modifier.fillMaxWidth(),
                            loginInfo,
                            onToggleVideoCall, onToggleVoiceCall
                        )
                        // When the list is empty, the spacers are skipped along with the banner.
                        if (banners.isNotEmpty()) {
                            VSpacer(16.dp)
                            // The height follows the width by the fixed ratio, so a 343dp width
                            // gives about 134dp.
                            TheBanner(
                                Modifier
                                    .padding(horizontal = 16.dp)
                                    .fillMaxWidth()
                                    .aspectRatio(2.5597014f),
                                banners
                            ) {
                                // Only go_type 2 opens a web page, and any other type does
                                // nothing. A null title is passed as an empty string.
                                if (it.go_type == 2) {
                                    WebActivity.start(context, it.url, it.title ?: "")
                                }
                            }
                            VSpacer(32.dp)
                        }
                    }
                }
            }
        }

    }
}

/**
 * The radial gradient is centred at the top middle and fades out at one full width away. The copy
 * sets alpha to 0.6, so the constant's own alpha byte has no effect.
 */
private val profileHeaderDrawBehind: DrawScope.() -> Unit = {
    val center = Offset(x = size.width / 2, 0f)
    drawRect(
        brush = Brush.radialGradient(
            listOf(
                Color(0x66b200).copy(alpha = .6f),
                Color.Transparent
            ),
            center = center,
            radius = size.width,
        ),
    )
}
