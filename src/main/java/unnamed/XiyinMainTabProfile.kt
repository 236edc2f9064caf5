/*
 * Renders a Jetpack Compose profile tab from a LoginInfo value. A header image sits at the back,
 * and a column stacked above it holds the avatar, name, counters, two cards, a scrollable list of
 * function rows and an optional banner. On first composition it starts refreshLoginInfoAsync with
 * onLoginInfoRefreshed. The screen keeps no copy of the user, so labels and switches change only
 * when the caller passes a new LoginInfo. Taps open other screens through the captured context,
 * while the two call switches only report the requested value through onToggleVideoCall and
 * onToggleVoiceCall. Smaller composables build the rows, cards and a QR-code dialog, and a preview
 * shows a sample user through V3MainTabProfile.
 */
package unnamed

import android.content.Context
import android.os.Build
import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Surface
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import coil.ComponentRegistry
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import com.hjq.toast.Toaster
import com.selvovel.nuanxin.HSpacer
import com.selvovel.nuanxin.HorizontalCompoundText
import com.selvovel.nuanxin.LocalCoilImageLoader
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.MipmapRes
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.RSpring
import com.selvovel.nuanxin.StatusBarHolder
import com.selvovel.nuanxin.TheBanner
import com.selvovel.nuanxin.ThePrimaryTextButton
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.VSpacer
import com.selvovel.nuanxin.api.BannerItem
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.base.Coroutines
import com.selvovel.nuanxin.components.DailySigningActivity
import com.selvovel.nuanxin.components.V3OpenBeautySettings
import com.selvovel.nuanxin.components.DecoratedAvatar
import com.selvovel.nuanxin.components.HorizontalKVText
import com.selvovel.nuanxin.components.InvitingActivity
import com.selvovel.nuanxin.components.V3FamilyActivity
import com.selvovel.nuanxin.components.ProfileAvatar001
import com.selvovel.nuanxin.components.ProfileEditorActivity
import com.selvovel.nuanxin.components.SettingsActivity
import com.selvovel.nuanxin.components.UserMainPageActivity
import com.selvovel.nuanxin.components.V2Dialog
import com.selvovel.nuanxin.components.V3PrettyName
import com.selvovel.nuanxin.components.V3RelatedUsersActivity
import com.selvovel.nuanxin.components.V3MainTabProfile
import com.selvovel.nuanxin.components.V3VisitingRecordActivity
import com.selvovel.nuanxin.components.VipCenterActivity
import com.selvovel.nuanxin.components.WalletActivity
import com.selvovel.nuanxin.composables.UserDecorationBundle
import com.selvovel.nuanxin.utils.showV2Dialog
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
    // The context is captured once here so that every click lambda below can start its screen with
    // it.
    val context = LocalContext.current
    // The constant key means the effect starts once when the screen enters composition and is not
    // restarted by recomposition. refreshLoginInfoAsync is given the caller's callback, so a fresh
    // LoginInfo reaches the screen only if the caller passes it back in.
    LaunchedEffect("") {
        Coroutines.io {
            refreshLoginInfoAsync(onLoginInfoRefreshed)
        }
    }
    Box(
        modifier,
    ) {
        // The header height follows the width at 250:128, so a 360dp wide screen gives a box about
        // 184dp tall. FillBounds stretches the drawable to exactly that box whatever its own
        // proportions.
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

        // zIndex 9 draws this column above the header box, its earlier sibling in the same Box, so
        // the content overlaps the image instead of sitting below it.
        Column(
            Modifier
                .fillMaxSize()
                .zIndex(9f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            StatusBarHolder()

            // Arrangement.End pushes both icons to the right edge, and the trailing 16dp spacer
            // keeps the last icon off that edge.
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
                // offset moves only the drawing 44dp down and leaves the layout unchanged, so the
                // avatar hangs into the next column. zIndex 99 keeps it above that column's
                // gradient.
                Row(
                    Modifier
                        .zIndex(99f)
                        .offset(y = 44.dp)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    // A null avatar becomes an empty string. Any level above zero counts as a
                    // member here, the same test the first card uses.
                    ProfileAvatar001(
                        avatar = loginInfo.avatar ?: "",
                        vip = loginInfo.level > 0
                    )
                }

                // weight(1f) gives this column all the height its parent has left. drawBehind
                // comes before padding, so the gradient fills the whole area, padding included.
                // The 60dp top padding is the 44dp avatar offset plus a 16dp gap, which keeps the
                // name below the overlapping avatar.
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
                        HorizontalCompoundText(endIcon = R.mipmap.ic_arrow_right_white) {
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
                    // This shows the raw id; XiYinProfileHeader instead shows prettyId().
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
                    // The vertical padding is applied before fillMaxWidth and the horizontal
                    // padding after it. The two cards therefore share the width left after 16dp on
                    // each side, split equally by their weights.
                    Row(
                        Modifier
                            .padding(vertical = 16.dp)
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp),
                        horizontalArrangement = Arrangement.spacedBy(16.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // The arguments are positional: background, title, titleColor, subtitle
                        // and icon, with the click as the trailing lambda. Members get a
                        // background image and a dark title. Others get a null background, so the
                        // card shows only the Surface colour with white text.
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
                        // A null score shows 0. Otherwise roundToInt rounds to the nearest whole
                        // number, with halves going up: 12.5 shows 13 and 12.4 shows 12.
                        FunctionCard(
                            Modifier.weight(1f),
                            title = "${loginInfo.score?.roundToInt() ?: 0}",
                            subtitle = "金钻余额",
                            icon = R.mipmap.ic_profile_coin_001
                        ) {
                            WalletActivity.forward(context)
                        }
                    }
                    // Only this lower part scrolls, inside the height the weighted parent leaves.
                    // The header, counters and cards above stay in place.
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
                        // The two toggle callbacks pass through unchanged to the switch rows at
                        // the end of this card.
                        V3MoreFunctionsCard(
                            Modifier.fillMaxWidth(),
                            loginInfo,
                            onToggleVideoCall, onToggleVoiceCall
                        )
                        // The spacers are inside the check, so an empty banner list leaves no gap
                        // below the function card.
                        if (banners.isNotEmpty()) {
                            VSpacer(16.dp)
                            TheBanner(
                                Modifier
                                    .padding(horizontal = 16.dp)
                                    .fillMaxWidth()
                                    .aspectRatio(2.5597014f),
                                banners
                            ) {
                                // Only go_type 2 opens the item's url in WebActivity, with a null
                                // title shown as "". Any other go_type does nothing on tap.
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

// The name row's label: the nickname, or empty when there is none.
private fun loginInfoCompoundLabel(info: LoginInfo): String = info.nickname ?: ""

/**
 * Draws a radial gradient centred at the top middle, with a radius equal to the width. On a 360dp
 * wide area, the colour fades to transparent 360dp from the top centre, so lower parts of a tall
 * column stay clear. The Int literal has six hex digits, so its alpha byte is zero, and only
 * copy(alpha = .6f) makes the colour visible at 60%.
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

/**
 * The opt-in is needed because the clickable Surface overload with onClick is experimental in
 * Compose Material.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun FunctionCard(
    modifier: Modifier = Modifier,
    @MipmapRes background: Int? = null,
    title: String,
    titleColor: Color = Color.White,
    subtitle: String,
    @MipmapRes icon: Int,
    onClick: () -> Unit
) {
    val shape = RoundedCornerShape(12.dp)
    // Surface clips to the 12dp shape and handles the click. Its content stacks its children, so
    // the optional background image and the row draw on top of each other.
    Surface(
        modifier = modifier,
        onClick = onClick,
        shape = shape,
        color = Color(0xFF232428)
    ) {
        // The image and the row both use an 81:40 ratio, so they always match. A card 160dp wide
        // is about 79dp tall, and the text lines up over the image.
        background?.let {
            MipmapImage(
                id = background,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(81f / 40f),
                contentScale = ContentScale.FillBounds
            )
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(81f / 40f)
                .padding(vertical = 12.dp)
                .padding(start = 12.dp, end = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Column(
                modifier = Modifier,
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // The title and the subtitle share titleColor, so on member cards both use the
                // dark colour.
                Text(text = title, color = titleColor, fontSize = 18.sp)
                HorizontalCompoundText(endIcon = R.mipmap.ic_arrow_right_white_16) {
                    Text(text = subtitle, color = titleColor, fontSize = 14.sp)
                }
            }
            // SpaceBetween pushes the icon to the far end, opposite the text column.
            MipmapImage(id = icon)
        }
    }
}

// VIP status bar: shows the membership level and its expiry date,
// plus a button to open or renew the membership.
@Composable
private fun XiYinVipBarStatus(
    modifier: Modifier = Modifier,
    info: LoginInfo,
    onClick: () -> Unit
) {
    // Level 2 gets one label and any other positive level the other. The button text instead
    // checks level == 0, so its two branches use a different test from the labels.
    Box (modifier, contentAlignment = Alignment.Center) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            if (info.level > 0) {
                Column {
                    Text(
                        text = if (info.level == 2) "超级会员" else "普通会员",
                        color = Color.White,
                        fontSize = 14.sp
                    )
                    VSpacer()
                    // take(10) keeps at most the first ten characters, so a "yyyy-MM-dd HH:mm:ss"
                    // text shows only its "yyyy-MM-dd" part. A null value shows "???".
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
            ThePrimaryTextButton(
                Modifier.size(82.dp, 32.dp),
                text = if (info.level == 0) "开通会员" else "续费会员",
                background = Color(0xFFE95E91),
                textColor = Color.White,
                onClick = onClick
            )
        }
    }
}

// ---- 头部资料卡 ----

@Composable
private fun XiYinProfileHeader(
    modifier: Modifier = Modifier,
    info: LoginInfo,
    bundle: UserDecorationBundle? = null,
) {
    val clipboard = LocalClipboardManager.current
    // Only gender 1 gets the male icon. Every other value, including 0 and 2, gets the female
    // icon.
    val gender = if (info.gender == 1) R.mipmap.ic_gender_male else R.mipmap.ic_gender_female
    // 点击 ID 时复制到剪贴板
    val onClickIdCopy = remember {
        {
            clipboard.setText(AnnotatedString(info.id.toString()))
            Toaster.show("ID已复制")
        }
    }
    // The horizontal padding is added to the caller's modifier, so callers should not add the same
    // 16dp again.
    Row(
        modifier = modifier.padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        /* 头像 */
        DecoratedAvatar(
            size = 84.dp,
            avatar = info.avatar ?: "",
            avatarBox = bundle?.avatarFrameUrl,
            genderIcon = gender,
        )

        // The weighted column after this spacer takes the width left between the 84dp avatar and
        // the end arrow.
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
                    loginInfo = info,
                )
            }
            // The background comes before the padding, so the pill covers the padding too.
            // RoundedCornerShape(50) is 50 percent corners, which gives a capsule at any size.
            TouchableOpacity(
                modifier = Modifier
                    .background(Color(0x66FFFFFF), RoundedCornerShape(50))
                    .padding(horizontal = 12.dp, vertical = 2.dp),
                onClick = onClickIdCopy,
            ) {
                Text(
                    "ID: ${info.prettyId()}",
                    color = Color(0xFF333333),
                    fontSize = 12.sp,
                    lineHeight = 12.sp
                )
            }
        }

        // The arrow has no click of its own here; any tap handling comes from the caller's
        // modifier.
        MipmapImage(R.mipmap.ic_arrow_right_white)
    }
}

@Composable
private fun XiYinVipFlag(
    modifier: Modifier = Modifier,
    level: Int = 0,
) {
    // The colour is keyed on level but is White for every level.
    val fgColor = remember(level) {
        Color.White
    }

    // Nothing is drawn for a level of zero or below. Level 2 shows "SVIP" and any other positive
    // level shows "VIP".
    if (level > 0) {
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
                val text = if (level == 2) "SVIP" else "VIP"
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
    // Absolute.SpaceAround keeps the three items left to right whatever the layout direction, with
    // equal space around each one.
    Row (
        modifier = modifier,
        horizontalArrangement = Arrangement.Absolute.SpaceAround,
        verticalAlignment = Alignment.CenterVertically
    ) {
        TouchableOpacity(
            onClick = { V3RelatedUsersActivity.forward(context, "fans") },
        ) {
            // Each count falls back to 0 when null. The string key passed to each activity
            // ("fans", "focusing", "saw_me") selects the list that screen opens with.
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

// The property panel: a background image with a tappable recharge column of
// coin texts and a touchable button on top.
@Composable
private fun V3Properties(
    modifier: Modifier = Modifier,
    loginInfo: LoginInfo,
    balanceName: String? = null,
    profitName: String? = null
) {
    val context = LocalContext.current
    // The background image's fixed aspect ratio sets the box height. Centre alignment keeps the
    // row vertically centred over the image.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        MipmapImage(
            R.drawable.bg001,
            Modifier.fillMaxWidth()
                .aspectRatio(3.3394496f),
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The whole text column is one click target that opens the recharge web page in
            // WebActivity.
            Column(
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.spacedBy(8.dp),
                modifier = Modifier.clickable {
                    WebActivity.start(
                        context,
                        "https://app.example/h5/#/pages/diamond/diamond",
                        "充值"
                    )
                }
            ) {
                // Only the coin end icon is shown, because the content lambda is empty.
                HorizontalCompoundText(
                    endIcon = R.mipmap.v2_ic_coin,
                    contentPadding = PaddingValues(start = 4.dp)
                ) {
                }
                Text(
                    "收到礼物： 10000  充值金钻：4125",
                    color = Color(0xFFBABFCB), fontSize = 12.sp
                )
            }

            TouchableOpacity(
                onClick = {}
            ) {
                Text("v3Balance", color = Color(0xFFEFCA8B), fontSize = 12.sp)
            }
        }
    }
}

// The profile tab's "more functions" card: one row per entry, each opening its own screen.
@Composable
private fun V3MoreFunctionsCard(
    modifier: Modifier,
    loginInfo: LoginInfo,
    onToggleVideoCall: (Boolean) -> Unit,
    onToggleVoiceCall: (Boolean) -> Unit,
) {
    val context = LocalContext.current

    // The rows appear in a fixed order: seven rows that open screens or a dialog, then the video
    // and voice switch rows.
    Column(
        modifier = modifier.padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The user's own id is passed, so this opens the same main page that other users see for
        // this account.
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
            title = "家族公会",
            onClick = { V3FamilyActivity.forward(context) },
        )
        // KefuDialogContent(context) returns a function, which is then called with the lambda
        // argument V2Dialog hands over. showV2Dialog then shows that dialog.
        RenderMoreFunction(
            title = "客服中心",
            onClick = {
                showV2Dialog(context, V2Dialog(true) { KefuDialogContent(context)(it) })
            },
        )
        RenderMoreFunction(
            title = "我要反馈",
            onClick = {
                WebActivity.start(context, "https://app.example/h5/#/pages/helpcenter/helpcenter", "帮助中心")
            },
        )
        // Unlike the other rows, this one calls V3OpenBeautySettings directly with the context
        // instead of an activity's forward.
        RenderMoreFunction(title = "美颜设置", onClick = { V3OpenBeautySettings(context) })
        // allowModify keeps its default of true, so both switches stay enabled and a tap on the
        // row outside the switch does nothing.
        RenderVideoCostFunction(info = loginInfo, onChecked = onToggleVideoCall)
        RenderVoiceCostFunction(info = loginInfo, onChecked = onToggleVoiceCall)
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
    // clickable comes after height, so the whole 48dp row is the touch target. The title's weight
    // pushes any subtitle to the end, next to the arrow. An icon of 0 is passed unchanged as
    // startIcon.
    HorizontalCompoundText(
        modifier = modifier
            .fillMaxWidth()
            .height(48.dp)
            .clickable(onClick = onClick),
        contentPadding = PaddingValues(horizontal = 8.dp, vertical = 0.dp),
        content = {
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
                subtitle()
            }
        },
        endIcon = R.mipmap.ic_arrow_right_white,
        startIcon = icon,
    )
}

// Dialog showing the customer-service QR code, with loading, error and close states.
@Composable
fun KefuImageDialog(onClose: () -> Unit) {
    // The three state holders are handed to loadKefuImage, which writes them. Every change to them
    // recomposes the dialog.
    val imageUrl = remember { mutableStateOf<String?>(null) }
    val loading = remember { mutableStateOf(true) }
    val error = remember { mutableStateOf(false) }

    // The Unit key means the load starts once, when the dialog first enters composition.
    androidx.compose.runtime.LaunchedEffect(Unit) {
        Coroutines.io {
            loadKefuImage(imageUrl, error, loading)
        }
    }

    Column(
        modifier = Modifier
            .clip(RoundedCornerShape(16.dp))
            .background(Color.White)
            .padding(24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = "扫码联系客服",
            color = Color.Black,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(Modifier.height(16.dp))
        Box(
            modifier = Modifier.size(300.dp),
            contentAlignment = Alignment.Center
        ) {
            // The branches are checked in order: loading wins over error, and error wins over the
            // image. If loading is false, there is no error and the url is null, the 300dp box
            // stays empty.
            when {
                loading.value -> CircularProgressIndicator()
                error.value -> Text(text = "加载失败", color = Color.Gray, fontSize = 14.sp)
                imageUrl.value != null -> AsyncImage(
                    model = imageUrl.value,
                    contentDescription = "客服二维码",
                    modifier = Modifier.size(300.dp)
                )
            }
        }
        Spacer(Modifier.height(20.dp))
        // Tapping this text calls onClose. Nothing in this composable closes the dialog by itself.
        Text(
            text = "关闭",
            modifier = Modifier
                .clip(RoundedCornerShape(8.dp))
                .background(Color(0xFFF5F5F5))
                .clickable { onClose() }
                .padding(horizontal = 24.dp, vertical = 10.dp),
            color = Color(0xFF666666),
            fontSize = 14.sp
        )
    }
}

// Row with the video call-accept switch. The row itself is only clickable when the
// switch can't be changed, and then shows an arrow instead.
@Composable
private fun RenderVideoCostFunction(
    modifier: Modifier = Modifier,
    info: LoginInfo,
    allowModify: Boolean = true,
    onChecked: (Boolean) -> Unit = {},
    onClick: (() -> Unit)? = null
) {
    // The row tap is remembered with allowModify and onClick as keys. It forwards to onClick only
    // when the switch is locked. When changes are allowed, the tap is ignored and only the switch
    // reacts.
    val onRowClick = remember(allowModify, onClick) {
        {
            if (!allowModify) {
                onClick?.invoke()
            }
        }
    }
    // The arrow appears only when the switch is locked. Otherwise 0 is passed instead of an arrow
    // resource.
    HorizontalCompoundText(
        modifier = modifier
            .fillMaxWidth()
            .height(48.dp)
            .clickable(onClick = onRowClick),
        endIcon = if (!allowModify) R.mipmap.ic_arrow_right else 0,
        contentPadding = PaddingValues(horizontal = 8.dp, vertical = 0.dp)
    ) {
        Text("视频接听", color = Color(0xFF1D2129))
        RSpring()
        // The cost line is shown only when gender is not 1.
        if (info.gender != 1) {
            HorizontalCompoundText(
                startIcon = R.mipmap.xiyin_ic_crystal,
                contentPadding = PaddingValues(start = 4.dp)
            ) {
                // VideoCostText(info) returns a function that is applied to the current row scope,
                // so its text lays out inside this compound row.
                VideoCostText(info)(this)
            }
        }
        // The switch is controlled: it shows is_shipin == 1 and sends the requested value to
        // onChecked. It flips only after the caller supplies an updated info, and it is disabled
        // when allowModify is false.
        Switch(
            info.is_shipin == 1,
            onChecked,
            colors = SwitchDefaults.colors(
                checkedThumbColor = Color.White,
                checkedTrackColor = Color(0xFFE95E91),
                uncheckedThumbColor = Color.White,
                uncheckedTrackColor = Color(0xFFDCDCDC)
            ),
            enabled = allowModify
        )
    }
}


// Row with the voice call-accept switch; same layout as the video row.
@Composable
private fun RenderVoiceCostFunction(
    modifier: Modifier = Modifier,
    info: LoginInfo,
    allowModify: Boolean = true,
    onChecked: (Boolean) -> Unit = {},
    onClick: (() -> Unit)? = null
) {
    // Same locking rule as the video row: the row tap reaches onClick only when allowModify is
    // false.
    val onRowClick = remember(allowModify, onClick) {
        {
            if (!allowModify) {
                onClick?.invoke()
            }
        }
    }
    HorizontalCompoundText(
        modifier = modifier
            .fillMaxWidth()
            .height(48.dp)
            .clickable(onClick = onRowClick),
        endIcon = if (!allowModify) R.mipmap.ic_arrow_right else 0,
        contentPadding = PaddingValues(horizontal = 8.dp, vertical = 0.dp)
    ) {
        Text("语音接听", color = Color(0xFF1D2129))
        RSpring()
        // As in the video row, the cost text is shown only when gender is not 1.
        if (info.gender != 1) {
            HorizontalCompoundText(
                startIcon = R.mipmap.xiyin_ic_crystal,
                contentPadding = PaddingValues(start = 4.dp)
            ) {
                VoiceCostText(info)(this)
            }
        }
        // The checked state comes from is_yuyin == 1. As with the video switch, it moves only when
        // the caller passes an updated info.
        Switch(
            info.is_yuyin == 1,
            onChecked,
            colors = SwitchDefaults.colors(
                checkedThumbColor = Color.White,
                checkedTrackColor = Color(0xFFE95E91),
                uncheckedThumbColor = Color.White,
                uncheckedTrackColor = Color(0xFFDCDCDC)
            ),
            enabled = allowModify
        )
    }
}

@RPreview
@Composable
private fun PreviewV3MainTabProfileFemale() {
    val context = LocalContext.current
    // Image loader that can also play animated images (GIF)
    val loader = remember {
        ImageLoader.Builder(context)
            .components(
                ComponentRegistry.Builder().apply {
                    // ImageDecoder exists only from API 28, so older devices fall back to
                    // GifDecoder for animated images.
                    add(
                        if (Build.VERSION.SDK_INT >= 28) ImageDecoderDecoder.Factory()
                        else GifDecoder.Factory()
                    )
                }.build()
            )
            .build()
    }
    // The loader is provided through LocalCoilImageLoader, so image composables that read that
    // local use this loader in the preview.
    CompositionLocalProvider(LocalCoilImageLoader provides loader) {
        V3MainTabProfile(Modifier.fillMaxSize(), femaleInfo)
    }
}

/**
 * lazy builds this sample once, on first read. Gender 2 makes both cost texts appear, and level 0
 * renders the non-member card.
 */
private val femaleInfo by lazy {
    LoginInfo(
        id = 100000,
        nickname = "姐姐",
        gender = 2,
        avatar = "/uploads/avatar/2025/04/23/1ad24bd8b389a71698c6d6856b62845e.jpg",
        jiaoyou_xuanyan = "妹妹来了，来了就多呆会。",
        level = 0,
        biaoqian = listOf("校花", "御姐"),
    )
}
