/*
 * Builds the chat settings screen, where the user can require gifts before strangers may chat or
 * send friend requests, and can switch on invisible mode. Body fetches the settings and copies
 * them into local mutable states once they arrive. Its switches and gift cards then edit only
 * those states, and every action that switches a feature on or picks a gift goes through
 * requireVip. Nothing is saved while the user edits. When Body leaves composition, a
 * DisposableEffect calls persist, which turns the states back into string parameters and saves
 * them on an IO coroutine. The other composables draw the tiles, gift cards, badge and animated
 * switch.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.selvovel.nuanxin.Background
import com.selvovel.nuanxin.TheBackButton
import com.selvovel.nuanxin.TheTopBarTitle
import com.selvovel.nuanxin.R
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.selvovel.nuanxin.HorizontalCompoundText
import com.selvovel.nuanxin.HSpacer
import com.selvovel.nuanxin.VSpacer
import com.selvovel.nuanxin.useMemo
import com.selvovel.nuanxin.api.ChatSettingGiftItem
import com.selvovel.nuanxin.api.ChatSettingsData
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.api.fetchChatSettings
import com.selvovel.nuanxin.api.saveChatSettings
import com.selvovel.nuanxin.base.Coroutines
import com.selvovel.nuanxin.composables.useAsyncValue
import com.selvovel.nuanxin.utils.showV2Dialog
import kotlinx.coroutines.delay

/**
 * A thin activity shell that supplies the title, the white back chevron and the image background,
 * and hands all content to Body.
 */
class ChatSettingActivity: BaseActivity() {
    companion object {
        /**
         * Starts the screen with a plain explicit intent that carries no extras or flags.
         */
        fun forward(context: Context) {
            context.startActivity(Intent(context, ChatSettingActivity::class.java))
        }
    }

    @Composable
    override fun Page(backgroundColor: Color) {
        // Draws the image background first, then renders the base page with a transparent colour
        // instead of one of its own.
        Background(R.drawable.main_bg2)
        super.Page(Color.Transparent)
    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        // The scaffold's paddingValues are not applied; a fixed 16dp inset is used instead.
        Body(Modifier.fillMaxSize().padding(16.dp))
    }

    @Composable
    override fun TopBarTitle() {
        TheTopBarTitle("聊天设置", Color.White)
    }

    @Composable
    override fun BackButton() {
        TheBackButton(this, R.mipmap.chevron_left_white)
    }
}

// Runs the action only for VIP users, otherwise shows the VIP prompt
internal fun requireVip(
    loginInfo: LoginInfo?,
    context: Context,
    function: () -> Unit
) {
    // A null loginInfo counts as level 0, so users without login info always get the dialog, and
    // any level above 0 passes.
    if ((loginInfo?.level ?: 0) > 0) {
        function()
    }
    else {
        // The dialog's open button calls requireVipAction on the context; the action that was
        // refused is not run again here.
        showV2Dialog(context, V2Dialog {
            NonVip(message = "此功能需要开通VIP会员", onOpen = { context.requireVipAction() })
        })
    }
}

/**
 * Turns the edited states into the server's form fields and saves them in the background. When the
 * settings never loaded, it does nothing, so default states are never sent in place of real
 * values.
 */
internal fun persist(
    data: ChatSettingsData?,
    isChatGiftChecked: MutableState<Boolean>,
    selectedChatSettingGiftId: MutableState<Int?>,
    isConnectGiftChecked: MutableState<Boolean>,
    selectedConnectGiftId: MutableState<Int?>,
    ghostModeChecked: MutableState<Boolean>,
) {
    // 页面销毁时保存所有当前状态
    if (data != null) {
        // The allow flags are inverted: a checked gift switch means strangers are not freely
        // allowed, so it is sent as "0". This mirrors the == 0 check Body uses when loading.
        val params = mutableMapOf<String, String>().apply {
            // 私聊状态
            put("is_yunxu_siliao", if (isChatGiftChecked.value) "0" else "1")
            // A null selection is sent as 0, which Body reads back as no gift through takeIf { id
            // > 0 }; for example, gift id 7 is sent as "7" and a cleared selection as "0".
            put("siliao_required_gift_id", "${selectedChatSettingGiftId.value ?: 0}")

            // 好友申请状态
            put("is_yunxu_haoyou", if (isConnectGiftChecked.value) "0" else "1")
            put("haoyou_required_gift_id", "${selectedConnectGiftId.value ?: 0}")

            // 在线状态
            put("yinshen_moshi", if (ghostModeChecked.value) "1" else "0")
        }.toMap()

        // All values are read into params before this launch, so the save uses the states as they
        // were at the time of the call, and its result is not observed here.
        Coroutines.io {
            saveChatSettings(params)
        }
    }
}

/**
 * Loads the settings, mirrors them into local states, draws the private chat, friend request and
 * online status groups, and saves the states on dispose. It draws nothing until data is non-null.
 */
@Composable
fun Body(
    modifier: Modifier = Modifier
) {
    val settingsData = useAsyncValue {
        fetchChatSettings()
    }
    // Everything below depends on this being non-null: while it is null, no UI is drawn and no
    // save hook is registered.
    val data = settingsData.data.value.result

    // These states start empty or off and are filled by the LaunchedEffect below. Because remember
    // has no key, user edits survive recomposition.
    val chatSettingGiftList = remember { mutableStateOf<List<ChatSettingGiftItem>>(listOf()) }
    val friendGiftList = remember { mutableStateOf<List<ChatSettingGiftItem>>(listOf()) }

    val isChatGiftChecked = remember { mutableStateOf(false) }

    // null means no gift is selected; the server's 0 becomes null on load and is turned back into
    // 0 on save.
    val selectedChatSettingGiftId = remember { mutableStateOf<Int?>(null) }

    val isConnectGiftChecked = remember { mutableStateOf(false) }
    val selectedConnectGiftId = remember { mutableStateOf<Int?>(null) }

    val ghostModeChecked = remember { mutableStateOf(false) }

    val context = LocalContext.current
    // Its level is passed to requireVip on every gated action.
    val loginInfo = context.useMemo<LoginInfo>()

    // Sync local state with the loaded settings
    LaunchedEffect(data) {
        // The effect is keyed on data, so the copy runs whenever a different data value arrives,
        // and it replaces any local edits at that moment.
        data?.let {
            chatSettingGiftList.value = it.siliao_gift_list
            friendGiftList.value = it.haoyou_gift_list

            // An is_yunxu_siliao of 0 shows the gift switch as checked, and any other value shows
            // it unchecked. Gift ids of 0 or below become null.
            isChatGiftChecked.value = it.is_yunxu_siliao == 0
            selectedChatSettingGiftId.value = it.siliao_required_gift_id.takeIf { id -> id > 0 }

            isConnectGiftChecked.value = it.is_yunxu_haoyou == 0
            selectedConnectGiftId.value = it.haoyou_required_gift_id.takeIf { id -> id > 0 }

            // Only a value of exactly 1 turns invisible mode on; any other value reads as off.
            ghostModeChecked.value = it.yinshen_moshi == 1
        }
    }

    // Leaving the screen before the fetch returns registers no DisposableEffect, so nothing is
    // saved.
    if (data != null){
        Column (
            modifier.verticalScroll(rememberScrollState())
        ) {
            Text("私聊设置", color= Color(0xFFBABFCB))
            VSpacer()
            // A display-only tile with a fixed "默认" badge; it has no handler and changes no state.
            ChatSettingTile(
                title = "允许陌生人向我发起私聊",
                trailing = "默认"
            )
            VSpacer()
            ChatSettingTile(
                label = {
                    Text("需要赠送礼物解锁以下功能")
                },
                trailing = {
                    CustomGradientSwitch(
                        isChatGiftChecked.value,
                        onCheckedChange = {
                            val newState = it

                            if (!newState) {
                                // Turning the switch off needs no VIP and also clears the gift, so
                                // persist sends gift id 0.
                                isChatGiftChecked.value = newState
                                selectedChatSettingGiftId.value = null
                                return@CustomGradientSwitch
                            }
                            requireVip(loginInfo, context) {
                                // Turning the switch on picks the first listed gift if none was
                                // chosen. With an empty list the id stays null and is sent as 0
                                // even though the switch is on.
                                isChatGiftChecked.value = newState
                                if (selectedChatSettingGiftId.value == null) {
                                    selectedChatSettingGiftId.value = chatSettingGiftList.value.firstOrNull()?.id
                                }
                            }
                        }
                    )
                },
                bottomExpanded = isChatGiftChecked.value,
                bottom = {
                    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
                        Text("设置私聊的礼物", color = Color(0xFFBABFCB), fontSize = 12.sp)

                        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                            // One card per gift. Tapping the selected card clears it but leaves
                            // the switch on; tapping another card selects it and also forces the
                            // switch on.
                            chatSettingGiftList.value.forEach {
                                RenderGiftOption(it.icon_image, it.score,
                                    selectedChatSettingGiftId.value == it.id) {
                                    // Deselecting is gated as well, so a non-VIP user gets the
                                    // dialog on any tap.
                                    requireVip(loginInfo, context) {
                                        if (selectedChatSettingGiftId.value == it.id) {
                                            selectedChatSettingGiftId.value = null
                                        } else {
                                            selectedChatSettingGiftId.value = it.id
                                            isChatGiftChecked.value = true
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            )
            VSpacer(24.dp)
            Text("添加好友设置", color= Color(0xFFBABFCB))
            VSpacer()
            ChatSettingTile(
                title = "允许陌生人向我发送好友申请",
                trailing = "默认"
            )
            VSpacer()
            ChatSettingTile(
                label = {
                    Text("需要赠送礼物解锁以下功能")
                },
                trailing = {
                    CustomGradientSwitch(
                        isConnectGiftChecked.value,
                        onCheckedChange = {
                            val newState = it

                            if (!newState) {
                                // Same rules as the private chat switch, applied to the friend
                                // request states and friendGiftList.
                                isConnectGiftChecked.value = newState
                                selectedConnectGiftId.value = null
                                return@CustomGradientSwitch
                            }
                            requireVip(loginInfo, context) {
                                isConnectGiftChecked.value = newState
                                if (selectedConnectGiftId.value == null) {
                                    selectedConnectGiftId.value = friendGiftList.value.firstOrNull()?.id
                                }
                            }
                        }
                    )
                },
                bottomExpanded = isConnectGiftChecked.value,
                bottom = {
                    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
                        Text("设置申请好友的礼物", color = Color(0xFFBABFCB), fontSize = 12.sp)

                        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                            // Same select and deselect rules as the private chat cards, writing to
                            // selectedConnectGiftId and isConnectGiftChecked.
                            friendGiftList.value.forEach {
                                RenderGiftOption(it.icon_image, it.score,
                                    selectedConnectGiftId.value == it.id) {
                                    requireVip(loginInfo, context) {
                                        if (selectedConnectGiftId.value == it.id) {
                                            selectedConnectGiftId.value = null
                                        } else {
                                            selectedConnectGiftId.value = it.id
                                            isConnectGiftChecked.value = true
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            )
            VSpacer(24.dp)
            Text("在线状态", color= Color(0xFFBABFCB))
            VSpacer()
            ChatSettingTile(
                label = {
                    Text("在线状态设置")
                },
                trailing = {
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                        // A static label and arrow with no click handler; no state is behind it.
                        Text("最近活跃", color = Color(0xFF888888))
                        Image(
                            painterResource(R.mipmap.ic_right_arrow_17),
                            null,
                            modifier = Modifier.size(18.dp)
                        )
                    }
                }
            )
            VSpacer()
            ChatSettingTile(
                label = {
                    Text("开启隐身后其他人对你的状态一无所知", color=Color(0xFF888888))
                },
                trailing = {
                    CustomGradientSwitch(
                        ghostModeChecked.value,
                        onCheckedChange = {
                            val newState = it

                            if (!newState) {
                                // Invisible mode has no gift. Turning it off is always allowed,
                                // and turning it on requires VIP.
                                ghostModeChecked.value = newState
                                return@CustomGradientSwitch
                            }
                            requireVip(loginInfo, context) {
                                ghostModeChecked.value = newState
                            }
                        }
                    )
                }
            )
        }
        // Keyed on data, so onDispose runs when Body leaves composition and also when data changes
        // to another value, saving the states as they are at that point.
        DisposableEffect(data) {
            onDispose {
                // The MutableState holders are passed rather than their values, so persist reads
                // the latest edits instead of values captured when the effect was created.
                persist(data, isChatGiftChecked, selectedChatSettingGiftId, isConnectGiftChecked, selectedConnectGiftId, ghostModeChecked)
            }
        }
    }
}

/**
 * A 64dp square gift card that shows the icon above its coin price. checked tints the background
 * red, and every tap goes to onClick, which decides what happens to the selection.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun RenderGiftOption(icon: String, price: Int, checked: Boolean = false, onClick: () -> Unit){
    Surface(
        onClick = onClick,
        shape = RoundedCornerShape(12.dp),
        color = Color(if (checked)0xCC894041 else 0xFF232428)
    ) {
        Column(modifier = Modifier.size(64.dp), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Center) {
            AsyncImage(
                model = icon,
                contentDescription = "",
                modifier = Modifier.size(24.dp),
                contentScale = ContentScale.Crop
            )
            VSpacer(4.dp)
            HorizontalCompoundText(startIcon = R.mipmap.ic_coin_001_14) {
                Text("$price", fontSize = 12.sp)
            }
        }
    }
}

/**
 * A rounded card whose label fills the remaining width, with trailing at the end. The bottom slot
 * and a thin divider appear only when bottom is given and bottomExpanded is true.
 */
@Composable
fun ChatSettingTile(
    modifier: Modifier = Modifier,
    label: @Composable () -> Unit,
    trailing: @Composable () -> Unit,
    bottomExpanded: Boolean = false,
    bottom: (@Composable () -> Unit)? = null
) {
    Surface(
        modifier = modifier.fillMaxWidth(), color = Color(0xFF191B1D),
        shape = RoundedCornerShape(12.dp)
    ) {
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) lets a long label wrap while trailing keeps its natural size.
                Row(horizontalArrangement = Arrangement.Start, modifier = Modifier.weight(1f), verticalAlignment = Alignment.Top) {
                    label()
                }
                HSpacer(16.dp)
                trailing()
            }
            // Collapsing removes bottom from composition at once, with no animation.
            if (bottom != null && bottomExpanded) {
                Divider(
                    modifier = Modifier.fillMaxWidth(),
                    color = Color.White.copy(alpha = 0.25f),
                    thickness = 0.25.dp
                )
                bottom()
            }
        }
    }
}

/**
 * An overload for read-only rows: a dimmed white title and a pill badge showing the trailing
 * string.
 */
@Composable
fun ChatSettingTile(modifier: Modifier = Modifier, title: String, trailing: String) {
    ChatSettingTile(
        modifier = modifier,
        label = {
            Text(title, color = Color.White.copy(alpha = 0.8f))
        },
        trailing = {
            Surface(shape = RoundedCornerShape(50), color = Color(0x1AFFFFFF)) {
                Text(trailing, Modifier.padding(horizontal = 8.dp, vertical = 4.dp))
            }
        }
    )
}

/**
 * An orange gradient badge with the bottom-start corner square and the other three fully rounded.
 * The text defaults to 会员功能.
 */
@Composable
fun VipChip(modifier: Modifier = Modifier, text:String = "会员功能") {
    val brush = Brush.horizontalGradient(
        colors = listOf(Color(0xFFFFA726), Color(0xFFFF6F00))
    )
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(50, 50, 50, 0))
            .background(brush)
            .padding(horizontal = 6.dp, vertical = 2.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = Color.White,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 12.sp
        )
    }
}

/**
 * The switch holds no checked state of its own: a tap only reports !checked through
 * onCheckedChange, so the thumb moves only if the caller updates checked. isUserClick makes the
 * thumb animate for 300ms after a tap, and jump at once for changes made from outside, such as the
 * initial load.
 */
@Composable
fun CustomGradientSwitch(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    width: Dp = 56.dp,
    height: Dp = 32.dp,
    thumbPadding: Dp = 4.dp
) {
    val isUserClick = remember { mutableStateOf(false) }

    // With the defaults the thumb offset is 4dp when unchecked and 56 − 32 + 4 = 28dp when
    // checked. The 24dp thumb then ends at 52dp, leaving the same 4dp gap on both sides.
    val thumbOffset = animateDpAsState(
        targetValue = if (checked) width - height + thumbPadding else thumbPadding,
        animationSpec = tween(
            durationMillis = if (isUserClick.value) 300 else 0, // 使用 state 控制时长
            easing = FastOutSlowInEasing
        ),
        label = "thumb_animation"
    )

    // Clears the flag after 300ms so later outside changes jump again. The flag is also cleared
    // when the caller refused the change and checked never moved.
    LaunchedEffect(isUserClick.value) {
        if (isUserClick.value) {
            // 点击触发的动画处理
            delay(300) // 等待动画完成
            isUserClick.value = false
        }
    }

    val activeGradient = Brush.linearGradient(
        colors = listOf(Color(0xFFFFA726), Color(0xFFFF6F00)),
        start = Offset(0f, 0f),
        end = Offset(width.value, 0f)
    )

    // Both stops are the same grey, so the inactive track is effectively one flat colour.
    val inactiveGradient = Brush.linearGradient(
        colors = listOf(Color(0xFFCCCCCC), Color(0xFFCCCCCC)),
        start = Offset(0f, 0f),
        end = Offset(width.value, 0f)
    )

    // The click lambda is remembered per checked and onCheckedChange, so it always reports the
    // inverse of the current value.
    Box(
        modifier = modifier
            .size(width, height)
            .clip(CircleShape)
            .background(if (checked) activeGradient else inactiveGradient)
            .clickable(onClick = remember(checked, onCheckedChange) {
                {
                    // Set before reporting, so the recomposition caused by the new checked value
                    // already sees the 300ms tween.
                    isUserClick.value = true // 标记用户点击
                    onCheckedChange(!checked)
                }
            }),
        contentAlignment = Alignment.CenterStart
    ) {
        // The thumb is the track height minus padding on both sides, 32 − 2×4 = 24dp by default,
        // and CenterStart keeps it centred vertically.
        Box(
            modifier = Modifier
                .offset(x = thumbOffset.value)
                .size(height - thumbPadding * 2)
                .shadow(4.dp, CircleShape)
                .clip(CircleShape)
                .background(Color.White)
        )
    }
}

@Preview
@Composable
private fun PreviewBody() {
    // Body draws nothing until its fetch returns a result, so this preview stays blank until then.
    Surface(
        color = Color.Black
    ) {
        Body()
    }
}
