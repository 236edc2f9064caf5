package com.selvovel.nuanxin.components

import androidx.activity.OnBackPressedDispatcher
import androidx.activity.addCallback
import androidx.compose.foundation.background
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
    val inputState = remember { mutableStateOf("") }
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
    // Reading the value here recomposes the body every tick so MaskCard and MoreActionPanel show
    // the current remaining time.
    val remaining = countdown.intValue

    // 是否显示面具卡片
    val showMatchCard = remember { mutableStateOf(true) }

    // 倒计时每秒递减
    LaunchedEffect(Unit) {
        // This counts down from 240 once a second, about four minutes, and stops at 0. It is keyed
        // on Unit, so recomposition never restarts it.
        while (countdown.intValue > 0) {
            delay(1_000)
            countdown.intValue--
        }
    }

    // 预加载
    if (user != null) {
        // Images are preloaded only when there is a user, and loading is keyed on that user.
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
            // This reads the state holder at tap time, so the copied ID is the latest result even
            // though the lambda is remembered once.
            clipboard.setText(AnnotatedString(inspectWeChatResp.value!!.wx))
            Toaster.show("微信号已复制")
        }
    }

    // 购买微信
    val onBuyWeChat = remember(user) {
        {
            if (user != null) {
                showHud(context)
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
                    PushUserSetWechatAction(user, hud, onRequestRefresh)(this)
                }
            }
        }
    }

    // This effect runs again whenever the result changes. At level 0 it clears the result and
    // shows only the level dialog. The second check then sees null and skips the result dialog.
    // Clearing the value re-runs this effect with null, which does nothing.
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
            showV2Dialog(context, V2Dialog(
                content = InspectWechatContent(
                    inspectWeChatResp, context,
                    copyWechat = onCopyWechat,
                    pushUserSetWechat = onPushUserSetWechat,
                    buyWechat = onBuyWeChat
                )
            ))
        }
    }

    fun closePanel() {
        showEmojiPanel.value = false
        showMoreActionPanel.value = false
    }

    // 拦截返回键，面板打开时优先关闭面板
    LaunchedEffect(dispatcher) {
        // While either panel is open, back only closes the panels and onBackPressed is not called.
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
        // A visible keyboard closes both panels and takes over the holder height. When the
        // keyboard hides, the holder keeps the open panel's height, so the input bar does not drop
        // and jump back.
        if (keyboardHeight > 0) {
            closePanel()
            softKeyboardHeight.intValue = keyboardHeight
        } else if (showEmojiPanel.value) {
            softKeyboardHeight.intValue = emojiPanelHeight.intValue
        } else if (showMoreActionPanel.value) {
            softKeyboardHeight.intValue = moreActionPanelHeight.intValue
        } else {
            softKeyboardHeight.intValue = 0
        }
    }

    // 监听表情面板状态
    LaunchedEffect(showEmojiPanel.value) {
        // This effect and the next one keep the two panels exclusive. Opening one closes the
        // other, hides the keyboard and sizes the holder to the panel. Closing the last panel
        // falls back to the keyboard height.
        if (showEmojiPanel.value) {
            showMoreActionPanel.value = false
            softKeyboardHeight.intValue = emojiPanelHeight.intValue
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

    Column(
        modifier = modifier
            .fillMaxHeight()
            .fillMaxWidth()
            .clipToBounds()
            .onPlaced {
                // Panel heights are fixed by the first placement with a nonzero size. For an 1800
                // px column the emoji panel gets 600 px and the more-action panel gets 360 px.
                // Later resizes do not change them.
                if (emojiPanelHeight.intValue == 0)
                    emojiPanelHeight.intValue = it.size.height / 3

                if (moreActionPanelHeight.intValue == 0)
                    moreActionPanelHeight.intValue = it.size.height / 5
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
        ) {
            // Pulling the list triggers onLoadMore, not onRequestRefresh.
            val refreshState = rememberPullRefreshState(
                refreshing = refreshing,
                onRefresh = onLoadMore
            )

            // With reverseLayout the first element of messages is drawn at the bottom, next to the
            // input bar.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .pullRefresh(refreshState)
                    .pointerInput(Unit) {
                        // 按下任意位置隐藏到面板
                        awaitPointerEventScope {
                            // Events are observed but never consumed, so scrolling and taps on
                            // messages still work. Any touch in the list also dismisses the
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

                // Items added after the messages appear above them in the reversed list. The card
                // shows only between strangers once showMatchCard is true. MaskCard receives that
                // state so it can change it.
                if (!knowEachOther && showMatchCard.value) {
                    item(content = MaskCardItem(remaining, onRequestRemoveMask, showMatchCard).content)
                }
            }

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
                // The text is read before clearing, so the callback gets what was typed.
                onSendTextMsg(inputState.value)
                inputState.value = ""
            },
            onSendCommonWord,
            onPickImage,
            onPickGift,
            { doInspectWechat() },
            onPickWords,
            {
                // Only this flag is flipped here. The panel effects above close the other panel
                // and set the holder height.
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

        SoftKeyboardHolder(
            keyboardHeight = softKeyboardHeight.intValue,
        ) {
            // If both flags are briefly true, the emoji panel wins.
            if (showEmojiPanel.value) {
                // The emoji callback replaces the whole input with the value it passes; it does
                // not append.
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
                    user?.is_guanzhu == 1
                )
            }
        }

        NavigationBarHolder(Color(0xFF1A1A1A))
    }
}
