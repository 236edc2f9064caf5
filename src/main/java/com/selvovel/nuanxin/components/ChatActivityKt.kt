/*
 * Builds the chat screen in Jetpack Compose: a reversed message list with pull-to-refresh, an
 * input bar, and a bottom area that holds the soft keyboard, the emoji panel or the more-actions
 * panel. ChatActivityBody owns the screen state: the input text, which panel is open, the panel
 * heights and a 240-second countdown. It passes that state and the caller's callbacks down to
 * ChatInputBar, MoreActionPanel and the message items. Three LaunchedEffect blocks keep
 * softKeyboardHeight in step with whichever of the keyboard, the emoji panel or the more panel is
 * showing. WeChat lookups run on the IO coroutine and store their result in inspectWeChatResp,
 * which an effect turns into a dialog. The remaining composables are smaller cards, dialogs and
 * overlays, plus a preview.
 */
package com.selvovel.nuanxin.components

import androidx.activity.OnBackPressedDispatcher
import androidx.activity.addCallback
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import com.hjq.toast.Toaster
import com.selvovel.nuanxin.LocalHud
import com.selvovel.nuanxin.NavigationBarHolder
import com.selvovel.nuanxin.SoftKeyboardHolder
import com.selvovel.nuanxin.api.ChatMessage
import com.selvovel.nuanxin.api.CommonWord
import com.selvovel.nuanxin.api.Conversation
import com.selvovel.nuanxin.api.InspectWeChatResp
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.api.SocialUser
import com.selvovel.nuanxin.api.userImages
import com.selvovel.nuanxin.base.Coroutines
import com.selvovel.nuanxin.composables.useAsyncListLoader
import com.selvovel.nuanxin.composables.useUserDecorations
import com.selvovel.nuanxin.utils.showHud
import com.selvovel.nuanxin.utils.showV2Dialog
import kotlinx.coroutines.delay
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.VSpacer
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import com.selvovel.nuanxin.BuildConfig
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.VerticalCompoundText
import com.selvovel.nuanxin.HSpacer
import com.selvovel.nuanxin.TheButton
import com.selvovel.nuanxin.TheTextField
import com.selvovel.nuanxin.TouchableOpacity
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import coil.compose.AsyncImage
import com.selvovel.nuanxin.api.PersonImage
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

/**
 * Main chat body; it is stateless towards the caller except for panel and input state it remembers
 * itself. knowEachOther controls whether the mask card and the unmask action appear. Nullable
 * message handlers fall back to no-ops, and a null dispatcher means the back key is not
 * intercepted.
 */
@OptIn(
    ExperimentalMaterialApi::class
)
@Composable
fun ChatActivityBody(
    modifier: Modifier = Modifier,
    dispatcher: OnBackPressedDispatcher? = null,
    keyboardHeight: Int = 0,
    knowEachOther: Boolean = true,
    loginInfo: LoginInfo,
    user: SocialUser? = null,
    conversation: Conversation,
    refreshing: Boolean = false,
    onRequestRefresh: () -> Unit = {},
    messages: List<ChatMessage> = emptyList(),
    onSendTextMsg: (String) -> Unit = {},
    onToggleFocus: () -> Unit = {},
    onPickImage: () -> Unit = {},
    onPickGift: () -> Unit = {},
    onPickWords: () -> Unit = {},
    onSendCommonWord: (CommonWord) -> Unit = {},
    onRecordingEvent: ((String) -> Unit)? = null,
    onTapMessage: ((ChatMessage) -> Unit)? = null,
    onDeleteMessage: ((ChatMessage) -> Unit)? = null,
    onRevokeMessage: ((ChatMessage) -> Unit)? = null,
    onBackPressed: () -> Unit = {},
    onVoiceCall: () -> Unit = {},
    onVideoCall: () -> Unit = {},
    onAdventure: () -> Unit = {},
    onLoadMore: () -> Unit = {},
    onViewChatTarget: () -> Unit = {},
    onViewUser: (Int) -> Unit = {},
    onSendVip: () -> Unit = {},
    onRequestRemoveMask: () -> Unit = {},
) {
    // Current text of the input field; it is cleared right after onSendTextMsg receives it.
    val inputState = remember { mutableStateOf("") }
    // Shared with the LazyColumn so the scroll position survives recomposition.
    val listState = rememberLazyListState()

    // 是否显示表情面板
    val showEmojiPanel = remember { mutableStateOf(false) }

    // 表情面板高度
    val emojiPanelHeight = remember { mutableIntStateOf(0) }

    // 键盘高度
    val softKeyboardHeight = remember { mutableIntStateOf(0) }

    // 是否显示更多操作面板
    val showMoreActionPanel = remember { mutableStateOf(false) }

    // 更多操作面板高度
    val moreActionPanelHeight = remember { mutableIntStateOf(0) }

    // 微信检查结果
    val inspectWeChatResp = remember { mutableStateOf<InspectWeChatResp?>(null) }

    // 倒计时
    val countdown = remember { mutableIntStateOf(240) }
    // Snapshot read during composition, so every tick of the countdown recomposes the mask card
    // and MoreActionPanel with the new value.
    val remaining = countdown.intValue

    // 是否显示面具卡片
    val showMatchCard = remember { mutableStateOf(true) }

    // 倒计时每秒递减
    LaunchedEffect(Unit) {
        // Runs once per composition lifetime and stops at 0. Starting from 240 with a one-second
        // delay per step, it reaches 0 after about four minutes.
        while (countdown.intValue > 0) {
            delay(1_000)
            countdown.intValue--
        }
    }

    // 预加载
    if (user != null) {
        // Preloads the chat target's images with the user as key; nothing is loaded while the user
        // is null.
        useAsyncListLoader(user) { userImages(user.id) }
    }

    // 自己的头像框
    val userMeds = useUserDecorations(
        loginInfo.id,
        bubble = Bubble("chat_bubble_self_default")
    )

    // 他人的头像框
    val chatTargetMeds = useUserDecorations(
        user?.id ?: 0,
        bubble = Bubble("chat_bubble_target_default")
    )

    val context = LocalContext.current
    val clipboard = LocalClipboardManager.current
    val softwareKeyboardController = LocalSoftwareKeyboardController.current
    val hud = LocalHud.current

    // 复制微信
    val onCopyWechat = remember {
        {
            // Only reachable from the inspect dialog, which is shown only after inspectWeChatResp
            // has become non-null.
            clipboard.setText(AnnotatedString(inspectWeChatResp.value!!.wx))
            Toaster.show("微信号已复制")
        }
    }

    // 购买微信
    val onBuyWeChat = remember(user) {
        {
            // Recreated whenever user changes so the request targets the current chat partner;
            // with no user the tap does nothing. The HUD is shown before the IO request starts.
            if (user != null) {
                showHud(context)
                // buyWechatRequest runs off the main thread and receives inspectWeChatResp, so it
                // can write the result back and trigger the dialog effect below.
                Coroutines.io {
                    buyWechatRequest(user, inspectWeChatResp, context)
                }
            }
        }
    }

    // 查询微信
    val doInspectWechat = remember(user) {
        {
            if (user != null) {
                showHud(context)
                Coroutines.io {
                    // Same pattern as buying: show the HUD, then query on IO, and let the result
                    // land in inspectWeChatResp.
                    inspectWechatRequest(user, context, inspectWeChatResp)
                }
            }
        }
    }

    // 推送用户设置的微信号
    val onPushUserSetWechat = remember(user) {
        {
            if (user != null) {
                hud?.show()
                Coroutines.io {
                    // Builds the action with the HUD and onRequestRefresh, then invokes it with
                    // the coroutine scope as receiver.
                    PushUserSetWechatAction(user, hud, onRequestRefresh)(this)
                }
            }
        }
    }

    // Re-runs on each new lookup result. If the user's level is 0, the result is reset to null and
    // the level dialog appears instead. The second check then fails in the same run, and the
    // relaunch caused by the null key does nothing. With level 1 or more and a non-null result,
    // the inspect dialog opens with the copy, push and buy actions.
    LaunchedEffect(inspectWeChatResp.value) {
        // 如果等级不足
        if (inspectWeChatResp.value != null && loginInfo.level == 0) {
            // 微信展示重置
            inspectWeChatResp.value = null
            // 提示用户等级不足，需要提升等级
            showV2Dialog(context, V2Dialog { id ->
                WechatLevelDialog(context, id)
            })
        }

        // 如果微信检查结果不为空
        if (inspectWeChatResp.value != null) {
            // The dialog receives the state holder itself rather than its value, so it can read or
            // reset the result while open.
            showV2Dialog(context, V2Dialog(
                content = { dialogId ->
                    InspectWechatContent(
                        inspectWeChatResp, context,
                        copyWechat = onCopyWechat,
                        pushUserSetWechat = onPushUserSetWechat,
                        buyWechat = onBuyWeChat
                    )(dialogId)
                }
            ))
        }
    }

    // Hides both panels. The panel-state effects below then recompute softKeyboardHeight.
    fun closePanel() {
        showEmojiPanel.value = false
        showMoreActionPanel.value = false
    }

    // 拦截返回键，面板打开时优先关闭面板
    LaunchedEffect(dispatcher) {
        // The callback reads the panel states when the key is pressed, not when it is registered.
        // With any panel open, back only closes it; otherwise onBackPressed runs.
        dispatcher?.addCallback {
            if (showMoreActionPanel.value || showEmojiPanel.value) {
                closePanel()
            } else {
                onBackPressed()
            }
        }
    }

    // 键盘高度
    LaunchedEffect(keyboardHeight) {
        // A visible keyboard wins: both panels close and the holder takes the keyboard's height.
        // When the keyboard hides, the holder keeps the height of any open panel, so the input bar
        // does not jump.
        if (keyboardHeight > 0) {
            closePanel()
            softKeyboardHeight.intValue = keyboardHeight
        } else if (showEmojiPanel.value) {
            // Covers the case where the keyboard hides because a panel just opened.
            softKeyboardHeight.intValue = emojiPanelHeight.intValue
        } else if (showMoreActionPanel.value) {
            softKeyboardHeight.intValue = moreActionPanelHeight.intValue
        } else {
            softKeyboardHeight.intValue = 0
        }
    }

    // 监听表情面板状态
    LaunchedEffect(showEmojiPanel.value) {
        // Opening the emoji panel closes the more panel and hides the keyboard. Closing both
        // panels falls back to the current keyboardHeight. The more-panel effect mirrors this, so
        // the two panels can never be open together.
        if (showEmojiPanel.value) {
            showMoreActionPanel.value = false
            softKeyboardHeight.intValue = emojiPanelHeight.intValue
            // Hiding the keyboard later relaunches the keyboardHeight effect with 0, which keeps
            // the emoji height because showEmojiPanel is still true.
            softwareKeyboardController?.hide()
        } else if (showMoreActionPanel.value) {
            softKeyboardHeight.intValue = moreActionPanelHeight.intValue
        } else {
            softKeyboardHeight.intValue = keyboardHeight
        }
    }

    // 监听更多面板状态
    LaunchedEffect(showMoreActionPanel.value) {
        if (showMoreActionPanel.value) {
            showEmojiPanel.value = false
            softKeyboardHeight.intValue = moreActionPanelHeight.intValue
            softwareKeyboardController?.hide()
        } else if (showEmojiPanel.value) {
            softKeyboardHeight.intValue = emojiPanelHeight.intValue
        } else {
            softKeyboardHeight.intValue = keyboardHeight
        }
    }

    // The outer column fills the screen and clips children that animate outside it.
    Column(
        modifier = modifier
            .fillMaxHeight()
            .fillMaxWidth()
            .clipToBounds()
            .onPlaced {
                // Both panel heights are fixed on the first placement only; later layout passes
                // leave them unchanged. For example, a column 1800 px tall gives an emoji panel of
                // 600 px and a more panel of 360 px.
                if (emojiPanelHeight.intValue == 0)
                    emojiPanelHeight.intValue = it.size.height / 3

                if (moreActionPanelHeight.intValue == 0)
                    moreActionPanelHeight.intValue = it.size.height / 5
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Takes all height left over by the input bar and bottom holders.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
        ) {
            // Pulling down calls onLoadMore, not onRequestRefresh. The caller's refreshing flag
            // drives the spinner.
            val refreshState = rememberPullRefreshState(
                refreshing = refreshing,
                onRefresh = onLoadMore
            )

            // reverseLayout puts item 0 at the bottom, so messages are expected newest-first.
            // Items added after them appear visually above them.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .pullRefresh(refreshState)
                    .pointerInput(Unit) {
                        // 按下任意位置隐藏到面板
                        awaitPointerEventScope {
                            // Observes every pointer event without consuming it, so scrolling and
                            // taps on messages still work. Any touch in the list hides the
                            // keyboard and both panels.
                            while (true) {
                                awaitPointerEvent()
                                softwareKeyboardController?.hide()
                                showEmojiPanel.value = false
                                showMoreActionPanel.value = false
                            }
                        }
                    },
                contentPadding = PaddingValues(16.dp),
                reverseLayout = true,
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                state = listState
            ) {
                // Null handlers become empty lambdas, so MessageItem always gets non-null
                // callbacks.
                items(
                    messages.size,
                    itemContent = MessageItem(
                        messages,
                        conversation,
                        knowEachOther,
                        context,
                        user,
                        loginInfo,
                        userMeds,
                        chatTargetMeds,
                        onViewUser,
                        onTapMessage ?: {},
                        onDeleteMessage ?: {},
                        onRevokeMessage ?: {},
                    ).content
                )

                // Shown only for chats where the two people don't know each other, and only while
                // showMatchCard is true. It is added last, so it sits at the far top of the
                // reversed list.
                if (!knowEachOther && showMatchCard.value) {
                    item(content = MaskCardItem(remaining, onRequestRemoveMask, showMatchCard).content)
                }
            }

            // Drawn over the list at the top, where pulls start in this reversed layout.
            PullRefreshIndicator(
                refreshing,
                refreshState,
                modifier = Modifier.align(Alignment.TopCenter),
                contentColor = Color(0xFFFF5700)
            )
        }

        // 底部交互区
        ChatInputBar(
            Modifier
                .fillMaxWidth()
                .background(Color(0xFF1A1A1A))
                .padding(horizontal = 12.dp, vertical = 0.dp),
            false,
            showMoreActionPanel.value,
            inputState.value,
            loginInfo,
            { inputState.value = it },
            {
                // Sends the current text and then clears the field. An empty string is passed on
                // as is, without being filtered here.
                onSendTextMsg(inputState.value)
                inputState.value = ""
            },
            onSendCommonWord,
            onPickImage,
            onPickGift,
            { doInspectWechat() },
            onPickWords,
            {
                // Toggling only flips the flag. The emoji-panel effect does the closing of the
                // other panel, the height change and hiding the keyboard.
                showEmojiPanel.value = !showEmojiPanel.value
            },
            {
                showMoreActionPanel.value = !showMoreActionPanel.value
            },
            onVoiceCall,
            onVideoCall,
            onAdventure,
            onRecordingEvent,
        )

        // The holder's height is softKeyboardHeight, so the input bar sits either on the keyboard
        // or on the open panel. When it is 0 and no panel is open, it collapses.
        SoftKeyboardHolder(
            keyboardHeight = softKeyboardHeight.intValue,
        ) {
            // Emoji picks replace the input text with the value from the panel rather than
            // appending to it.
            if (showEmojiPanel.value) {
                EmojiPanel(
                    Modifier
                        .fillMaxWidth()
                        .fillMaxHeight()
                ) { inputState.value = it }
            } else if (showMoreActionPanel.value) {

                MoreActionPanel(
                    Modifier
                        .fillMaxWidth()
                        .fillMaxHeight(),
                    loginInfo,
                    knowEachOther,
                    remaining,
                    onPickImage,
                    onPickGift,
                    { doInspectWechat() },
                    onAdventure,
                    onToggleFocus,
                    onSendVip,
                    onRequestRemoveMask,
                    user?.is_guanzhu == 1,
                    onVoiceCall,
                    onVideoCall,
                )
            }
        }

        // Fills the system navigation bar area with the same dark colour as the input bar.
        NavigationBarHolder(Color(0xFF1A1A1A))
    }
}

// Voice recording overlay: a translucent rounded panel with the recording
// label and a hint about cancelling.
@Composable
fun VoiceRecordingHud(
    modifier: Modifier = Modifier,
    valid: Boolean = true
) {
    // Lifted 64 dp above the centre so the overlay does not sit under the user's finger on the
    // record button.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .offset(y = (-64).dp),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier
                .height(120.dp)
                .sizeIn(minWidth = 120.dp)
                .background(Color(0xA0000000), RoundedCornerShape(12.dp)),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            Text(
                text = "正在录音",
                color = Color.White,
                fontSize = 14.sp
            )
            VSpacer(12.dp)
            // valid true shows the slide-up-to-cancel hint; false shows the release-to-cancel
            // hint.
            Text(
                text = if (valid) "手指上滑，取消发送" else "松开手指，取消发送",
                color = Color.LightGray,
                fontSize = 12.sp
            )
        }
    }
}

// Chat input bar composable: lays out the voice or text input, the action buttons
// and the optional bottom action row.
@Composable
fun ChatInputBar(
    modifier: Modifier = Modifier,
    showBottomActionBar: Boolean = true,
    showMorePanel: Boolean = false,
    input: String = "",
    loginInfo: LoginInfo,
    onInputChanged: (String) -> Unit,
    onSendText: () -> Unit = {},
    onSendCommonWord: (CommonWord) -> Unit = {},
    onPickImage: () -> Unit = {},
    onPickGift: () -> Unit = {},
    onInspectWechat: () -> Unit = {},
    onPickWords: () -> Unit = {},
    onPickEmoji: () -> Unit = {},
    onPickMore: () -> Unit = {},
    onVoiceCall: () -> Unit = {},
    onVideoCall: () -> Unit = {},
    onAdventure: () -> Unit = {},
    onRecordingEvent: ((String) -> Unit)? = null
) {
    val context = LocalContext.current
    val prepareVoice = remember { mutableStateOf(false) }

    // Remembered without keys, so it keeps the context and loginInfo seen on the first
    // composition. For one particular package name, switching to voice with a level below 2 shows
    // a dialog instead. Switching back to text is always allowed.
    val tryToggleVoiceInput = remember {
        { b: Boolean ->
            if (context.packageName == "app.chat.v3" && b && loginInfo.level < 2) {
                val dialog = V2Dialog(
                    content = { id ->
                        voiceDialogContent(context, id)
                    }
                )
                showV2Dialog(context, dialog)
            } else {
                // Any other case simply flips between voice and text input.
                prepareVoice.value = b
            }
        }
    }

    Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        VSpacer()
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(36.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            HSpacer()
            // The icon shows the mode you would switch to: a keyboard while voice is active, a
            // microphone-style icon otherwise.
            TouchableOpacity(onClick = { tryToggleVoiceInput(!prepareVoice.value) }) {
                MipmapImage(if (prepareVoice.value) R.mipmap.ic_chat_input_keyboard else R.mipmap.ic_chat_input_voice)
            }
            HSpacer()
            if (prepareVoice.value) {
                ChatVoiceBar(Modifier
                    .weight(1f)
                    .height(36.dp), onRecordingEvent)
            } else {
                // The text field takes the remaining width. Its leading button raises onPickEmoji,
                // and the placeholder text depends on the app's package name.
                TheTextField(
                    modifier = Modifier
                        .weight(1f)
                        .background(
                            color = Color(0xFF2A2A2C),
                            shape = RoundedCornerShape(4.dp)
                        ).padding(horizontal = 8.dp, vertical = 0.dp),
                    value = input,
                    placeholder = if (context.packageName == "com.liaoxin.rchz") "立即回复，马上脱单" else "说点什么呢？",
                    onValueChange = {
                        onInputChanged(it)
                    },
                    textColor = Color.White,
                    cursorColor = Color.White,
                    contentAlignment = Alignment.CenterStart,
                    leadingButton = {
                        TouchableOpacity(onClick = {
                            onPickEmoji()
                        }) { emojiIcon() }
                    },
                )
            }
            HSpacer()
            TouchableOpacity(onClick = onPickMore) { moreActionsIcon() }
            HSpacer()
            // The send button always calls onSendText; whether the input is empty is left to the
            // caller.
            TheButton(
                modifier = Modifier
                    .size(60.dp, 30.dp)
                    .background(color = Color(0xFFFF5700), shape = RoundedCornerShape(50)),
                onClick = onSendText,
            ) { sendLabel() }
        }

        // The action row is shown only when requested and when the more panel is closed. Otherwise
        // an 8 dp spacer keeps the bar's bottom gap.
        if (showBottomActionBar && !showMorePanel) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // Build flags decide at compile time whether image and WeChat entries exist at
                // all.
                if (BuildConfig.FEATURE_IMAGE_MSG) {
                    TouchableOpacity(onClick = onPickImage) { albumAction() }
                }
                TouchableOpacity(onClick = onPickWords) {
                    VerticalCompoundText(icon = R.mipmap.ic_chat_input_common_words) {
                        Text("常用语", color = Color.White, fontSize = 8.sp, lineHeight = 8.sp)
                    }
                }
                TouchableOpacity(onClick = onPickGift) { ComposableSingletons_ChatActivityKt_24.lambda_9() }
                if (BuildConfig.FEATURE_ADD_WECHAT) {
                    // 添加微信
                    if (loginInfo.gender == 1) {
                        // The WeChat entry appears only when the flag is on and loginInfo.gender
                        // is 1.
                        TouchableOpacity(onClick = onInspectWechat) { ComposableSingletons_ChatActivityKt_3.lambda_11() }
                    }
                }
                TouchableOpacity(onClick = onAdventure) { ComposableSingletons_ChatActivityKt_5.lambda_13() }
            }
        } else {
            VSpacer(8.dp)
        }
    }
}

// Chat title with the target name and an online status dot.
@Composable
fun ChatTitle(
    modifier: Modifier = Modifier,
    level: Int = 0,
    myAvatar: String,
    targetAvatar: String,
    leftAvatarBox: String? = null,
    rightAvatarBox: String? = null,
    targetName: String,
    targetOnlineStatus: Int? = null,
    intimacy: Float,
    onTapIntimacy: () -> Unit={}
) {
    // Only targetName and targetOnlineStatus are read here. The dot is green when the status is 1
    // and light gray for any other value, including null.
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
        Text(text = "与${targetName}对话", color = Color.White, fontSize = 14.sp, lineHeight = 14.sp, )
        Row(horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.CenterVertically) {
            Box(
                modifier = Modifier
                    .size(8.dp)
                    .background(
                        when(targetOnlineStatus) {
                            1 -> Color(0xFF2BE776)
                            else -> Color.LightGray
                        },
                        RoundedCornerShape(50)
                    )
            )
            Text(text = "在线", color = Color.White, fontSize = 10.sp, lineHeight = 10.sp)
        }
    }
}

// Profile card of the chat target: avatar, nickname, basic details, a follow
// button and a grid of up to four of the user's images.
@Composable
fun ChatTargetCard(modifier: Modifier = Modifier, user: SocialUser? = null, userImages: List<PersonImage>? = null, onToggleFocus: () -> Unit = {}){
    Column (
        modifier = modifier
            .background(Color(0xFF252530), RoundedCornerShape(8.dp))
            .padding(vertical = 8.dp, horizontal = 16.dp),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
    ){
        Row (
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ){
            // A null user or avatar gives an empty model, leaving just the gray circular
            // background.
            AsyncImage(
                model = user?.avatar?:"",
                contentDescription = "",
                modifier = Modifier
                    .size(28.dp)
                    .clip(RoundedCornerShape(50))
                    .background(color = Color(0xFF3A3A3C), RoundedCornerShape(50)),
                contentScale = ContentScale.Crop,
            )
            HSpacer(4.dp)
            Column (
                modifier = Modifier
                    .weight(1f),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top,
            ){
                Text(
                    user?.nickname?:"???",
                    color = Color(0xFFE0E0E0),
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 10.sp
                )
                Row (
                    verticalAlignment = Alignment.Bottom,
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ){
                    // Each detail appears only when its field is non-null, so a user with no data
                    // shows an empty row under the nickname.
                    user?.age?.let{
                        Text(
                            text = "$it",
                            color = Color(0x99E0E0E0),
                            fontSize = 8.sp,
                            lineHeight = 8.sp
                        )
                    }
                    user?.shengao?.let{
                        Text(
                            text = "${it}cm",
                            color = Color(0x99E0E0E0),
                            fontSize = 8.sp,
                            lineHeight = 8.sp
                        )
                    }
                    // Shown when location is set, but the text is suozaidi_city, falling back to
                    // "未知" when that is null.
                    user?.location?.let{
                        Text(
                            text =user?.suozaidi_city ?: "未知",
                            color = Color(0x99E0E0E0),
                            fontSize = 8.sp,
                            lineHeight = 8.sp
                        )
                    }
                    user?.zhiye?.let{
                        Text(
                            text = "$it",
                            color = Color(0x99E0E0E0),
                            fontSize = 8.sp,
                            lineHeight = 8.sp
                        )
                    }
                }
            }
            // The follow button is hidden with no user. Its label depends on is_guanzhu being
            // exactly 1.
            user?.let {
                val isFocused = it.is_guanzhu == 1
                TheButton(
                    Modifier
                        .height(20.dp)
                        .background(Color(0xFFFF5700), RoundedCornerShape(50))
                        .padding(vertical = 0.dp, horizontal = 8.dp),
                    false, false, onToggleFocus
                ) {
                    Text(
                        text = if(!isFocused) "+ 关注" else "取消关注",
                        color = Color.White,
                        fontSize = 10.sp,
                        lineHeight = 10.sp
                    )
                }
            }
        }

        // At most the first four images are shown, and the grid is skipped entirely when the list
        // is null or empty.
        userImages?.take(4)?.let {
            if(it.isNotEmpty()){
                VSpacer()
                // Four fixed columns in a strip whose width is 4.6 times its height. For example,
                // 460 px wide gives 100 px tall, so each cell is roughly square after the 8 dp
                // gaps.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(4),
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(4.6000004f),
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // The whole trimmed list is passed to each item together with its index.
                    items(it.size){ index ->
                        ChatTargetImageItem(it)(this, index)
                    }
                }
            }
        }
    }
}

// The bottom action panel of the chat screen, which lays out its action buttons in a single spaced row.
@Composable
fun MoreActionPanel(
    modifier: Modifier = Modifier,
    loginInfo: LoginInfo,
    knowEachOther: Boolean = true,
    remaining: Int = 240,
    // 图片
    onPickImage: () -> Unit = {},
    // 礼物
    onPickGift: () -> Unit = {},
    // 探秘
    onInspectWechat: () -> Unit = {},
    // 冒险
    onAdventure: () -> Unit = {},
    // 关注
    onToggleFocus: () -> Unit = {},
    // 特权
    onSendVip: () -> Unit = {},
    onRequestRemoveMask: () -> Unit = {},
    isFollowed: Boolean = false,
    onVoiceCall: () -> Unit = {},
    onVideoCall: () -> Unit = {},
) {
    // SpaceBetween spreads however many buttons the flags and knowEachOther leave visible across
    // the full width.
    Row(
        modifier = modifier
            .background(Color(0xFF1A1A1A))
            .padding(16.dp),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {

        TouchableOpacity(onClick = onSendVip) {
            VerticalCompoundText(
                icon = R.mipmap.ic_chat_more_action_vip,
                content = { androidx.compose.material3.Text("特权") }
            )
        }

        TouchableOpacity(onClick = onPickGift) {
            VerticalCompoundText(icon = R.mipmap.ic_chat_input_gift, content = { androidx.compose.material3.Text("礼物") })
        }

        if (BuildConfig.FEATURE_IMAGE_MSG) {
            TouchableOpacity(onClick = onPickImage) {
                VerticalCompoundText(
                    icon = R.mipmap.ic_chat_more_action_photo,
                    content = { androidx.compose.material3.Text("图片") }
                )
            }
        }

        // The chat hides the input bar's action row, so its WeChat entry is here, on the same terms.
        if (BuildConfig.FEATURE_ADD_WECHAT && loginInfo.gender == 1) {
            // Uses the same button content as the input bar's WeChat entry.
            TouchableOpacity(onClick = onInspectWechat) { ComposableSingletons_ChatActivityKt_3.lambda_11() }
        }

        // Only the label reflects isFollowed; the tap always calls onToggleFocus.
        TouchableOpacity(onClick = onToggleFocus) {
            VerticalCompoundText(
                icon = R.mipmap.ic_chat_more_action_toggle_focus,
                content = { androidx.compose.material3.Text(if (isFollowed) "已关注" else "关注") }
            )
        }

        TouchableOpacity(onClick = onVoiceCall) { VerticalCompoundText(icon = R.mipmap.ic_chat_voice_call, content = { androidx.compose.material3.Text("语音") }) }
        TouchableOpacity(onClick = onVideoCall) { VerticalCompoundText(icon = R.mipmap.ic_chat_video_call, content = { androidx.compose.material3.Text("视频") }) }

        TouchableOpacity(onClick = onAdventure) {
            VerticalCompoundText(
                icon = R.mipmap.ic_chat_more_action_adventure,
                content = { androidx.compose.material3.Text("冒险") }
            )
        }

        if (!knowEachOther) {
            // Removing the mask is only allowed once the remaining time has run out
            val onApplySenseChat = remember(key1 = remaining, onRequestRemoveMask) {
                {
                    // Checked when tapped, using the value from the last recomposition. For
                    // example, with 37 seconds left the tap only shows a toast; at 0 it calls
                    // onRequestRemoveMask.
                    if (remaining > 0) {
                        Toaster.show("还未到时间哦~")
                    } else {
                        onRequestRemoveMask()
                    }
                }

            }

            TouchableOpacity(
                onClick = onApplySenseChat
            ) {
                VerticalCompoundText(
                    icon = R.mipmap.ic_chat_more_action_open_sense_chat,
                    content = { androidx.compose.material3.Text("去马赛克", color = Color(0xFFFFB109)) }
                )
            }
        }
    }
}

// Dialog asking the user to reveal their identity to the chat partner.
@Composable
internal fun UninstallMaskDialog(
    onClose: () -> Unit = {},
    onReject: () -> Unit = {},
    onAccept: () -> Unit = {},
) {
    // A rounded dialog card: a close icon, an image, a prompt and two equal-width buttons.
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
        // clickable comes before padding, so the whole 24 dp box reacts to taps while the icon is
        // inset.
        MipmapImage(
            id = R.mipmap.icon_close_white,
            modifier = Modifier
                .size(24.dp)
                .align(Alignment.End)
                .clickable { onClose() }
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
            // Both buttons use weight 1, so they split the row evenly after the 12 dp gap.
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
 * Preview with fixed sample data; every callback keeps its no-op default.
 */
@Preview
@Composable
fun PreviewChatActivityBody() {
    // Only a few profile fields are filled, which shows how the card and list behave with partly
    // empty users.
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
    // knowEachOther keeps its default of true, so the preview shows neither the mask card nor the
    // unmask action.
    ChatActivityBody(
        Modifier
            .fillMaxSize()
            .background(Color(0xFF1E1E24)),
        loginInfo = LoginInfo("", 0),
        user = user,
        conversation = conversation,
    )
}
