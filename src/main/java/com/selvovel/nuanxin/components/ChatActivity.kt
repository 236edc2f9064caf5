/*
 * Hosts one chat conversation. An activity reads the conversation from its launch intent and keeps
 * the page's state in Compose state holders. Each network or database action runs through an
 * AsyncOperation whose success handler updates that state. Most successful actions, and any
 * ConversationChangedEvent for this conversation, bump a modification counter. A LaunchedEffect
 * keyed on that counter reloads the first page of messages and the peer profile, so the screen
 * re-reads its data rather than patching the list. The top-level composables provide the
 * hold-to-talk bar, whose gesture events the activity turns into start and stop of audio
 * recording, an emoji grid, and the countdown card of the mask feature.
 */
package com.selvovel.nuanxin.components

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import com.hjq.toast.Toaster
import com.selvovel.nuanxin.AppState
import com.selvovel.nuanxin.AsyncListData
import com.selvovel.nuanxin.AsyncOperation
import com.selvovel.nuanxin.Audio
import com.selvovel.nuanxin.AudioPlayer
import com.selvovel.nuanxin.AudioRecorder
import com.selvovel.nuanxin.Background
import com.selvovel.nuanxin.ConversationChangedEvent
import com.selvovel.nuanxin.GiftEffectEvent
import com.selvovel.nuanxin.INotificationHost
import com.selvovel.nuanxin.MaskAcceptedEvent
import com.selvovel.nuanxin.MaskRejectedEvent
import com.selvovel.nuanxin.MaskRequestEvent
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.TheBackButton
import com.selvovel.nuanxin.TheBottomSheet
import com.selvovel.nuanxin.api.AdventureInfo
import com.selvovel.nuanxin.api.AdventureLauncher
import com.selvovel.nuanxin.api.ChatMessage
import com.selvovel.nuanxin.api.Conversation
import com.selvovel.nuanxin.api.Gift
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.api.SocialUser
import com.selvovel.nuanxin.api.conversationToCustomerService
import com.selvovel.nuanxin.api.toggleFocus
import com.selvovel.nuanxin.api.vipConfigList
import com.selvovel.nuanxin.base.Coroutines
import com.selvovel.nuanxin.composables.useAsyncValue
import com.selvovel.nuanxin.orm.ORM
import com.selvovel.nuanxin.procedures.CheckPermissions
import com.selvovel.nuanxin.procedures.PickImage
import com.selvovel.nuanxin.procedures.VideoCall
import com.selvovel.nuanxin.procedures.VoiceCall
import com.selvovel.nuanxin.useMemo
import com.selvovel.nuanxin.utils.clearImNotification
import com.selvovel.nuanxin.utils.dismissV2Dialog
import com.selvovel.nuanxin.utils.hideHud
import com.selvovel.nuanxin.utils.showHud
import com.selvovel.nuanxin.utils.showV2Dialog
import java.util.concurrent.ArrayBlockingQueue
import org.greenrobot.eventbus.Subscribe
import android.content.pm.PackageManager
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.abs
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.LocalTextStyle
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.size
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.TouchableOpacity

/**
 * Each instance shows exactly one conversation, fixed by the intent extra. As notification host it
 * declines notifications for that one conversation id only. Its event-bus handlers ignore every
 * event whose conversation id differs from it.
 */
class ChatActivity : BaseActivity(true, false), INotificationHost {

    companion object {

        const val EXTRA_CONVERSATION = "conversation"

        const val EXTRA_FLIRT = "flirt"

        /**
         * Read back with a default of true. A launch that omits it, such as flirt, therefore
         * starts with the peer's title visible.
         */
        const val EXTRA_KNOW_EACH_OTHER = "know_each_other"

        /**
         * Gift-gated conversations never open the chat directly; the gift dialog takes over and
         * this returns. Otherwise knowEachOther goes into the intent and becomes the starting
         * value of the knowEachOther state.
         */
        fun forward(context: Context, conversation: Conversation, knowEachOther: Boolean = true) {

            if (conversation.is_gift_required)
                return GiftRequiredDialogBehaviour.start(context, conversation)

            context.startActivity(
                Intent(context, ChatActivity::class.java)
                    .putExtra(EXTRA_CONVERSATION, conversation)
                    .putExtra(EXTRA_KNOW_EACH_OTHER, knowEachOther)
            )
        }

        /**
         * Applies the same gift gate as forward, then a login check. With no cached LoginInfo the
         * mobile login screen opens instead. The check matters because the loginInfo field
         * dereferences the cached value with !! the first time it is read.
         */
        fun flirt(context: Context, conversation: Conversation) {

            if (conversation.is_gift_required)
                return GiftRequiredDialogBehaviour.start(context, conversation)

            val loginInfo = useMemo<LoginInfo>(context)
            if (loginInfo == null) {
                MobileLoginActivity.start(context)
                return
            }

            context.startActivity(
                Intent(context, ChatActivity::class.java)
                    .putExtra(EXTRA_CONVERSATION, conversation)
                    .putExtra(EXTRA_FLIRT, true)
            )
        }

        /**
         * Fetches the customer-service conversation off the main thread while a HUD is shown. Back
         * on the UI thread it either opens the conversation or shows the error text, falling back
         * to a fixed message when the exception has none. hideHud runs after either branch, so the
         * HUD closes on success and on failure alike.
         */
        fun chatWithCS(context: Context) {
            showHud(context)
            Coroutines.io {
                val wrapped = wrapped {
                    conversationToCustomerService().getOrThrow()
                }
                Coroutines.ui {
                    when (wrapped) {
                        is Ok -> {
                            // The server-side nickname and avatar are replaced. The title shows
                            // the localized cs string and the avatar is blanked before the
                            // conversation is parcelled into the intent.
                            val conversation = wrapped.value.copy(
                                nickname = context.getString(R.string.cs),
                                avatar = "",
                            )
                            // forward can still divert to the gift dialog if this conversation is
                            // gift-gated.
                            forward(context, conversation)
                        }

                        is Failed -> Toaster.show(wrapped.error.message ?: "发生未知的错误")
                    }
                    hideHud(context)
                }
            }
        }
    }

    /**
     * Lazy so that the intent is read on first use rather than during construction, before the
     * activity has been given its intent. The !! means a launch without the conversation extra
     * crashes on first access.
     */
    internal val conversation: Conversation by lazy {

        intent.getParcelableExtra(EXTRA_CONVERSATION)!!
    }

    internal val knowEachOther: MutableState<Boolean> by lazy {

        mutableStateOf(intent.getBooleanExtra(EXTRA_KNOW_EACH_OTHER, true))
    }

    /**
     * Stays 0 until something writes it; the first LaunchedEffect in PageContent calls
     * loadIntimacy.
     */
    internal val intimacy: MutableFloatState by lazy {
        mutableFloatStateOf(0f)
    }

    /**
     * Requires a cached LoginInfo, because the !! throws on first read otherwise. PageContent
     * re-reads it from the cache each time AppState.loginInfoModifications changes.
     */
    internal val loginInfo: MutableState<LoginInfo> by lazy {
        mutableStateOf(useMemo(this)!!)
    }

    /**
     * Null until loadTargetInfo fills it. Until then the title gets a null online status, and the
     * focus toggle and adventure taps do nothing.
     */
    internal val targetInfo = mutableStateOf<SocialUser?>(null)

    internal val balance = mutableFloatStateOf(0f)

    internal val vipLevel = mutableStateOf(0)

    /**
     * One-based page index of the message list. A refresh resets it to 1, and each successful
     * load-more stores the page it fetched, so the next load-more asks for page + 1.
     */
    internal val page = mutableIntStateOf(1)

    /**
     * Starts with a null result. PageContent composes no chat body until the first refresh or
     * load-more replaces it with a loaded list.
     */
    internal val messages = mutableStateOf(AsyncListData<ChatMessage>())

    /**
     * A change counter, not a count of anything. Every bump re-runs the LaunchedEffect keyed on
     * it, which refreshes page 1 and reloads the peer profile. Its initial 0 also triggers the
     * very first load.
     */
    internal val modifications = mutableIntStateOf(0)

    /**
     * Has three states. It is null before any press, so the recording effect does nothing on first
     * composition. true starts a recording, and false stops it and may send the clip.
     */
    internal val voiceRecordingHudVisibility = mutableStateOf<Boolean?>(null)

    /**
     * Read when recording stops; a false value drops the clip without sending it.
     */
    internal val voiceRecordingValid = mutableStateOf(true)

    /**
     * Set to true just before a load-more. It is cleared by the success handlers of both refresh
     * and load-more.
     */
    internal val refreshing = mutableStateOf(false)

    /**
     * Each AsyncOperation pairs a request with a success handler that receives the result and the
     * original input. Sent text and voice, deletions, revokes and focus toggles all finish by
     * bumping modifications, which reloads the list instead of inserting the new message.
     */
    internal val opSendTextMsg: AsyncOperation<String, ChatMessage> by lazy {
        AsyncOperation<String, ChatMessage>(this, false, { text ->
            sendTextMessage(this, text)
        }) { _, _ -> modifications.intValue += 1 }
    }

    internal val opSendGift: AsyncOperation<Pair<Gift, Int>, ChatMessage> by lazy {
        AsyncOperation<Pair<Gift, Int>, ChatMessage>(this, false, { gift ->
            sendGiftResult(gift)
        }, onSuccess = GiftSentUpdater(this))
    }

    private val opSendImage: AsyncOperation<Uri, ChatMessage> by lazy {
        AsyncOperation<Uri, ChatMessage>(this, request = { uri ->
            sendImageResult(uri)
        }, onSuccess = ImageSentModificationCounter(this))
    }

    private val opSendVoice: AsyncOperation<Audio, ChatMessage> by lazy {
        AsyncOperation<Audio, ChatMessage>(this, request = { audio ->
            sendVoice(this, audio)
        }) { _, _ -> modifications.intValue += 1 }
    }

    /**
     * On success it replaces the whole list with the first page and resets paging to 1. Any pages
     * loaded earlier are discarded.
     */
    private val opRefresh: AsyncOperation<Void?, List<ChatMessage>> by lazy {
        AsyncOperation<Void?, List<ChatMessage>>(this, false, { _ ->
            refreshMessagesResult()
        }) { list, _ ->
            page.intValue = 1
            messages.value = AsyncListData(result = list)
            refreshing.value = false
        }
    }

    /**
     * Reads the requested page from the local database and appends it after the messages already
     * shown. Example: with page 2 loaded, load-more requests 3. On success page becomes 3, and the
     * rows of page 3 follow the earlier ones.
     */
    internal val opLoadMore: AsyncOperation<Int, List<ChatMessage>> by lazy {
        AsyncOperation<Int, List<ChatMessage>>(this, false, { nextPage ->
            ORM.singleton(this).listMessages(conversation.huihua_bianma, nextPage)
        }) { list, nextPage ->
            page.intValue = nextPage
            messages.value = AsyncListData(result = messages.value.result.orEmpty() + list)
            refreshing.value = false
        }
    }

    private val opReadConversation: AsyncOperation<Conversation, Boolean> by lazy {
        AsyncOperation<Conversation, Boolean>(this, false, { target ->
            readConversationResult(target)
        }, onSuccess = ConversationChangedPoster)
    }

    /**
     * The input is the peer's user id. It is passed on to the success handler together with the
     * returned focus flag.
     */
    internal val opToggleFocus: AsyncOperation<Int, Boolean> by lazy {
        AsyncOperation<Int, Boolean>(this, request = { userId ->
            toggleFocus(userId)
        }) { focused, userId ->
            toggleFocusDone(this, focused, userId)
            modifications.intValue += 1
        }
    }

    internal val opDeleteMessage: AsyncOperation<ChatMessage, Boolean> by lazy {
        AsyncOperation<ChatMessage, Boolean>(this, request = MessageDeleteAction(this)) { _, _ -> modifications.intValue += 1 }
    }

    internal val opRevokeMessage: AsyncOperation<ChatMessage, Boolean> by lazy {
        AsyncOperation<ChatMessage, Boolean>(this, request = { message ->
            revokeMessageResult(message)
        }) { _, _ -> modifications.intValue += 1 }
    }

    internal val opRequestRemoveMask: AsyncOperation<String, Boolean> by lazy {
        AsyncOperation<String, Boolean>(this, request = { conversationId ->
            requestRemoveMaskResult(conversationId)
        }, onSuccess = MaskInviteSentToast)
    }

    internal val voiceCall = VoiceCall(this)

    internal val videoCall = VideoCall(this)

    internal val pickImage = PickImage(this) {
        opSendImage.call(it)
    }

    private val audioRecorder: AudioRecorder by lazy { AudioRecorder() }

    internal val requestAudioPermissions = CheckPermissions(
        this@ChatActivity,
        arrayOf(Manifest.permission.RECORD_AUDIO)
    ) { _, _ -> }

    /**
     * Shared with the chat body through LocalChatStateProvider. onMessageTapped stores the id of
     * the voice message that is playing and writes -1 when that clip ends.
     */
    private val localChatState = mutableStateOf(LocalChatState())

    /**
     * Bounded, fair queue of gift animation resources. handleGiftEffectEvent fills it and
     * SVGAPlayer in Page receives it. It holds at most 128 entries, and put waits for space when
     * the queue is full.
     */
    internal val giftAnimationQueue = ArrayBlockingQueue<Uri>(128, true)

    override fun onResume() {
        super.onResume()

        // Clears any system notification already posted for this conversation each time the page
        // comes to the front.
        clearImNotification(conversation.huihua_bianma)
    }

    override fun onStop() {
        super.onStop()

        // Any voice clip still playing stops when the page leaves the screen.
        AudioPlayer.stopPlay()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Marks the conversation read on the way out. Its result is ignored. The page's own
        // scope is already cancelled here, so the app-wide one runs it.
        Coroutines.io {
            readConversationResult(conversation).onSuccess { ConversationChangedPoster(it, conversation) }
        }

        // Conversations with the YY_ prefix are not kept after leaving the chat
        if (conversation.huihua_bianma.startsWith("YY_")) {
            ORM.singleton(this).deleteConversation(
                conversationId = conversation.huihua_bianma
            )
        }
    }

    @Composable
    override fun BackButton() {

        TheBackButton(icon = R.mipmap.chevron_left_white)
    }

    @Composable
    override fun TopBarTitle() {

        // The title stays empty until the two sides know each other. knowEachOther becomes true
        // from the intent or from a MaskAcceptedEvent.
        if (knowEachOther.value)
            ChatTitle(
                level = conversation.to_user_level,
                myAvatar = loginInfo.value.avatar ?: "",
                targetAvatar = conversation.avatar ?: "",
                targetName = conversation.nickname ?: "???",
                targetOnlineStatus = targetInfo.value?.is_zaixian,
                intimacy = intimacy.floatValue,
            ) { UserMainPageActivity.forward(this, conversation.to_user_id) }
    }

    @Composable
    override fun TopBarActions() {

        TextButton(
            onClick = { ReportActivity.forward(this, conversation.to_user_id) },
            content = {
                Text(
                    text = stringResource(R.string.bao_cun)
                )
            }
        )
    }

    @Composable
    override fun Page(backgroundColor: Color) {
        // The drawable background comes first, and the base page gets a transparent color so the
        // drawable shows through. The recording HUD and the gift animation player are added after
        // the page content.
        Background(R.drawable.main_bg2)
        super.Page(backgroundColor = Color.Transparent)

        // Voice Recording HUD
        if (voiceRecordingHudVisibility.value == true)
            VoiceRecordingHud(valid = voiceRecordingValid.value)

        SVGAPlayer(Modifier.fillMaxSize(), giftAnimationQueue)
    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {

        val wordsPickerVisibility = remember { mutableStateOf(false) }
        val giftPickerVisibility = remember { mutableStateOf(false) }
        val showVipGiftSheet = remember { mutableStateOf(false) }

        // VIP Gift
        val vipPrivileges = useAsyncValue { vipConfigList() }
        val selectedVipConfig = remember { mutableStateOf<Int?>(null) }
        // Flattens the moneyConfigs of every VIP privilege into one list. It is recomputed only
        // when the loaded result changes, and it is empty while the result is still loading.
        val vipConfigs = remember(vipPrivileges.data.value.result) {
            vipPrivileges.data.value.result?.let {
                buildList { it.map { i -> addAll(i.moneyConfigs) } }
            }.orEmpty()
        }
        // Runs again whenever the flattened list changes, so the selection is set up against the
        // list currently offered.
        LaunchedEffect(vipConfigs) {
            initSelectedVipConfig(selectedVipConfig, vipConfigs)
        }

        // Keyed on a constant, so it runs once each time PageContent enters composition.
        LaunchedEffect("") {
            Coroutines.io {
                loadLoginInfo()
                loadIntimacy()
            }
        }
        // Re-reads the cached LoginInfo whenever the app-wide counter changes, so the title avatar
        // and the gift dialog see current data. A missing cache leaves the old value in place.
        LaunchedEffect(AppState.loginInfoModifications.intValue) {
            Coroutines.io {
                useMemo<LoginInfo>(this@ChatActivity)?.let { loginInfo.value = it }
            }
        }
        // Runs on first composition and after every modifications bump.
        LaunchedEffect(modifications.intValue) {
            opRefresh.call(null)

            Coroutines.io {
                // Fetch Target Conversation
                loadTargetInfo()
            }
        }
        // The window stops resizing for the keyboard while the words picker is open.
        LaunchedEffect(wordsPickerVisibility.value) {
            applySoftInputMode(wordsPickerVisibility)
        }
        // Keyed on the tri-state HUD flag, so it runs once per change between null, true and
        // false.
        LaunchedEffect(voiceRecordingHudVisibility.value) {
            when (voiceRecordingHudVisibility.value) {
                true -> {
                    // Each recording goes to a new file in the cache directory, named by the
                    // current time in milliseconds.
                    val outMediaPath = this@ChatActivity.cacheDir.absolutePath.plus(
                        "/${System.currentTimeMillis()}.voice"
                    )
                    audioRecorder.startRecord(outMediaPath)
                }

                false -> {
                    // stopRecord can return null, in which case nothing is sent or shown.
                    val audio = audioRecorder.stopRecord()
                    // The clip is used only if voiceRecordingValid is still true when recording
                    // stops. Then the length decides: a 1500 ms clip gets the short-recording
                    // toast, and a 2000 ms clip is sent.
                    if (audio != null && voiceRecordingValid.value) {

                        // 语音时长不足 2 秒, 提示: 录音时间太短
                        if (audio.duration < 2 * 1000) {
                            Toaster.show("录音时间太短")
                        }
                        // Voice message
                        else {
                            opSendVoice.call(audio)
                        }
                    }
                }

                null -> Unit
            }
        }

        CompositionLocalProvider(
            LocalChatStateProvider provides localChatState.value
        ) {
            // The chat body is composed only once messages holds a loaded result, which is what
            // the !! on messages.value.result relies on.
            if (messages.value.result != null)
                Box(
                    Modifier.fillMaxSize(),
                    contentAlignment = Alignment.TopStart
                ) {
                    // onLoadMore marks refreshing and asks for the page after the current one.
                    // onToggleFocus does nothing until the peer profile is loaded. Voice-bar
                    // events are renamed for VoiceRecordingHandler, and any other string, such as
                    // Denied from ChatVoiceBar, passes through unchanged.
                    ChatActivityBody(
                        Modifier.fillMaxSize(),
                        dispatcher = onBackPressedDispatcher,
                        keyboardHeight = WindowInsets.ime.getBottom(LocalDensity.current),
                        knowEachOther = knowEachOther.value,
                        loginInfo = loginInfo.value,
                        user = targetInfo.value,
                        conversation = conversation,
                        refreshing = refreshing.value,
                        onRequestRefresh = ChatActivityPageContent7111(this@ChatActivity),
                        onLoadMore = {
                            refreshing.value = true
                            opLoadMore.call(page.intValue + 1)
                        },
                        messages = messages.value.result!!,
                        onSendTextMsg = SendTextAction(this@ChatActivity),
                        onVideoCall = VideoCallAction(this@ChatActivity),
                        onVoiceCall = VoiceCallAction(this@ChatActivity),
                        onPickGift = OpenGiftPickerAction(this@ChatActivity, giftPickerVisibility),
                        onPickWords = OpenWordsPickerAction(this@ChatActivity, wordsPickerVisibility),
                        onSendCommonWord = SendCommonWordAction(this@ChatActivity),
                        onRequestRemoveMask = RemoveMaskAction(this@ChatActivity),
                        onTapMessage = MessageTapHandler(this@ChatActivity),
                        onDeleteMessage = ChatActivityPageContent71110(this@ChatActivity),
                        onRevokeMessage = ChatActivityPageContent71111(this@ChatActivity),
                        onPickImage = PickImageAction(this@ChatActivity),
                        // The voice bar reports Press / Release and, while held, where the finger
                        // is (ReleaseIntent sends, CancelIntent cancels).
                        onRecordingEvent = { event ->
                            VoiceRecordingHandler(this@ChatActivity)(
                                when (event) {
                                    "Press" -> "Start"
                                    "Release" -> "Finish"
                                    "ReleaseIntent" -> "Valid"
                                    "CancelIntent" -> "Invalid"
                                    else -> event
                                }
                            )
                        },
                        onToggleFocus = { targetInfo.value?.let { opToggleFocus.call(it.id) } },
                        onAdventure = OpenAdventureIndexAction(this@ChatActivity),
                        onViewChatTarget = OpenUserMainPageAction(this@ChatActivity),
                        onViewUser = OpenUserMainPageByIdAction(this@ChatActivity),
                        onSendVip = { showVipGiftSheet.value = true },
                        onBackPressed = FinishChatAction(this@ChatActivity)
                    )
                }
        }

        if (wordsPickerVisibility.value) {
            TheBottomSheet(wordsPickerVisibility) {
                WordsPickerDialogContent(wordsPickerVisibility, this@ChatActivity)
            }
        }

        if (giftPickerVisibility.value) {
            TheBottomSheet(giftPickerVisibility, false) {
                // The gift sheet is capped at 40 percent of the screen height. A picked gift goes
                // to GiftPickedHandler, which also receives the sheet's visibility flag.
                GiftDialog(
                    Modifier
                        .fillMaxWidth()
                        .fillMaxHeight(.4f),
                    loginInfo.value,
                    onSend = GiftPickedHandler(giftPickerVisibility, this@ChatActivity),
                    onRecharge = DiamondRechargeOpener(this@ChatActivity)
                )
            }
        }

        if (showVipGiftSheet.value) {
            TheBottomSheet(
                onDismiss = remember { { showVipGiftSheet.value = false } },
            ) {
                // ChatActivityPageContent11 returns a composable lambda that is invoked at once.
                // It gets the flattened configs, the shared selection and the sheet flag.
                ChatActivityPageContent11(vipConfigs, selectedVipConfig, this@ChatActivity, showVipGiftSheet)()
            }
        }
    }

    @Subscribe
    fun handleConversationChangedEvent(e: ConversationChangedEvent) {

        // Only events for this conversation id count. Each one bumps modifications and so reloads
        // page 1 and the peer profile.
        if (e.id == conversation.huihua_bianma)
            modifications.intValue += 1
    }

    @Subscribe
    fun handleGiftEffectEvent(e: GiftEffectEvent) {

        if (e.conversationId == conversation.huihua_bianma) {
            // Queues the resource for SVGAPlayer. put waits when the queue is at its limit of 128.
            giftAnimationQueue.put(e.resource)
        }
    }

    @Subscribe
    fun handleMaskRequestEvent(e: MaskRequestEvent) {

        if (e.conversationId == conversation.huihua_bianma)
            // showDialog supplies an id. Each action gets that id so it can close this particular
            // dialog.
            showDialog { id ->
                UninstallMaskDialog(
                    HideDialogAction(this@ChatActivity, id),
                    MaskRequestResponseAction(this@ChatActivity, id, e),
                    MaskRequestConfirmAction(this@ChatActivity, id, e),
                )
            }
    }

    @Subscribe
    fun handleMaskAcceptedEvent(e: MaskAcceptedEvent) {

        // Flipping the state makes TopBarTitle compose the chat title.
        if (e.conversationId == conversation.huihua_bianma) knowEachOther.value = true
    }

    @Subscribe
    fun handleMaskRejectedEvent(e: MaskRejectedEvent) {

        if (e.conversationId == conversation.huihua_bianma)
            Toaster.show("对方拒绝了揭面邀请")
    }

    /**
     * Returns false only for this page's own conversation. Messages from any other conversation
     * can still raise a notification.
     */
    override fun shouldPostNotification(conversationId: String) =
        conversationId != conversation.huihua_bianma

    internal fun onMessageTapped(message: ChatMessage) {

        // Dispatches on the message type code. Types without a branch ignore the tap.
        when (message.type) {

            // Image or video
            2, 3 -> {

                // Collects every image and video message, taking the image URI when present and
                // the video otherwise, then reverses their order. Example: the list A (image), B
                // (text), C (video) gives sources C, A. A tap on A opens the preview at index 1,
                // found by comparing URI strings.
                val sources = messages.value.result?.filter {
                    it.type == 2 || it.type == 3
                }?.mapNotNull {
                    Uri.parse(it.content.image ?: it.content.video)
                }?.reversed().orEmpty()

                if (sources.isNotEmpty()) MediaPreviewActivity.forward(
                    this,
                    sources.indexOfFirst {
                        it.toString() == (message.content.image
                            ?: message.content.video)
                    },
                    sources
                )
            }

            // Voice
            11 -> {

                // The HUD stays up until the player calls onError. A null argument there is
                // treated as playback started and marks this message as playing. An exception is
                // shown as a toast, and hideHud runs in both cases.
                showHud()
                AudioPlayer.startPlay(
                    context = this,
                    uri = Uri.parse(message.content.yuyin),
                    onError = {
                        if (it == null) localChatState.value = localChatState.value.copy(
                            theCurrentPlayingVoiceMsg = message.id
                        ) else Toaster.show(it.message)
                        hideHud()
                    },
                ) {
                    // The completion callback clears the marker only if it still points at this
                    // message. A clip that ends after another voice message was tapped therefore
                    // leaves the newer marker alone.
                    if (localChatState.value.theCurrentPlayingVoiceMsg == message.id)
                        localChatState.value = localChatState.value.copy(
                            theCurrentPlayingVoiceMsg = -1
                        )
                }
            }

            // Adventure sent by the other side
            30 -> {

                // Adventures sent by the logged-in user open nothing when tapped.
                if (message.user_id == loginInfo.value.id)
                    return

                // Needs the peer profile for the launcher. Missing adventure fields fall back to 0
                // or to ???.
                targetInfo.value?.let {
                    ViewAdventureActivity.forward(
                        context = this,
                        adventureInfo = AdventureInfo(
                            id = message.content.maoxianyouxi_id ?: 0,
                            log_id = message.content.maoxianyouxi_log_id ?: 0,
                            score = message.content.maoxianyouxi_score ?: 0,
                            type = message.content.maoxianyouxi_type ?: 0,
                            content = message.content.maoxianyouxi_content ?: "???",
                        ),
                        launcher = AdventureLauncher(
                            id = it.id,
                            name = it.nickname ?: "???",
                            avatar = it.avatar ?: ""
                        )
                    )
                }
            }

            // Adventure answer
            35 -> {

                // Unlike type 30, there is no check on the sender here. The AdventureInfo also
                // carries the answer's image, voice, voice duration and time.
                targetInfo.value?.let {
                    InspectAdventureActivity.inspectAdventure(
                        context = this,
                        adventureInfo = AdventureInfo(
                            id = message.content.maoxianyouxi_id ?: 0,
                            log_id = message.content.maoxianyouxi_log_id ?: 0,
                            score = message.content.maoxianyouxi_score ?: 0,
                            type = message.content.maoxianyouxi_type ?: 0,
                            content = message.content.maoxianyouxi_content ?: "???",
                            image = message.content.maoxianyouxi_image,
                            voiceUri = message.content.maoxianyouxi_yuyin,
                            voiceDuration = message.content.maoxianyouxi_yuyin_shichang,
                            time = message.content.maoxianyouxi_time
                        ),
                        launcher = AdventureLauncher(
                            id = it.id,
                            name = it.nickname ?: "???",
                            avatar = it.avatar ?: ""
                        )
                    )
                }
            }

            else -> Unit
        }
    }
}

// Hold-to-talk bar; reports "Denied" when the microphone permission is missing
// and forwards press events to onRecordingEvent.
@Composable
fun ChatVoiceBar(modifier: Modifier = Modifier, onRecordingEvent: ((String) -> Unit)? = null) {
    val context = LocalContext.current
    val dialog = LocalDialog.current
    val pressed = remember { mutableStateOf(false) }
    val startPosition = remember { mutableStateOf(Offset.Zero) }
    // Checks the microphone permission once each time the bar enters composition and reports
    // Denied if it is missing. Presses still run the gesture either way.
    LaunchedEffect("") {
        if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            onRecordingEvent?.invoke("Denied")
        }
    }
    // The gesture block is rebuilt only when onRecordingEvent changes. awaitEachGesture restarts
    // detectVoicePress after every finished gesture.
    val pressDetector = remember<suspend PointerInputScope.() -> Unit>(onRecordingEvent) {
        {
            awaitEachGesture {
                detectVoicePress(pressed, onRecordingEvent, startPosition)
            }
        }
    }
    // Switches to the darker translucent background while pressed is true.
    Text(
        text = "按住 说话",
        color = Color.White,
        fontSize = 14.sp,
        textAlign = TextAlign.Center,
        lineHeight = 36.sp,
        modifier = modifier
            .pointerInput(Unit, pressDetector)
            .background(
                color = if (pressed.value) Color(0x88333333) else Color(0xFF2A2A2C),
                shape = RoundedCornerShape(4.dp),
            ),
    )
}

/**
 * Tracks one finger from its first down until it lifts or its change is consumed. It emits Press,
 * then an intent on each pointer event for that finger, then Release.
 */
private suspend fun AwaitPointerEventScope.detectVoicePress(
    pressed: androidx.compose.runtime.MutableState<Boolean>,
    onRecordingEvent: ((String) -> Unit)?,
    startPosition: androidx.compose.runtime.MutableState<Offset>,
) {
    val down = awaitFirstDown()
    pressed.value = true
    startPosition.value = down.position
    onRecordingEvent?.invoke("Press")
    while (true) {
        val event = awaitPointerEvent()
        // Ends the gesture when the tracked pointer is no longer pressed, or when another handler
        // has consumed its change.
        if (event.changes.any { it.id == down.id && (!it.pressed || it.isConsumed) }) break
        event.changes.firstOrNull { it.id == down.id }?.let { changed ->
            val drag = changed.position - startPosition.value
            // The drag is measured in pixels from the down position. Cancel needs the move to be
            // mostly vertical and more than 120 px upward: (30, -150) gives CancelIntent, while
            // (200, -150) and (0, -100) give ReleaseIntent. The intent is sent again on every
            // event, so sliding back down switches it back.
            if (abs(drag.y) > abs(drag.x) && drag.y < -120f) onRecordingEvent?.invoke("CancelIntent") else onRecordingEvent?.invoke("ReleaseIntent")
        }
    }
    // Both ways out of the loop reach this point, so every Press is followed by exactly one
    // Release.
    pressed.value = false
    onRecordingEvent?.invoke("Release")
}

// Emoji picker grid of the chat screen: lays out the emoji list and reports
// the emoji that the user picks.
@Composable
fun EmojiPanel(
    modifier: Modifier = Modifier,
    model: List<String> = listOf(
        "\ud83d\ude00", "\ud83d\ude03", "\ud83d\ude04", "\ud83d\ude01", "\ud83d\ude06", "\ud83d\ude05",
        "\ud83e\udd23", "\ud83d\ude02", "\ud83d\ude42", "\ud83d\ude43", "\ud83d\ude09", "\ud83d\ude0a",
        "\ud83d\ude07", "\ud83e\udd70", "\ud83d\ude0d", "\ud83e\udd29", "\ud83d\ude18", "\ud83d\ude17",
        "\u263a\ufe0f", "\ud83d\ude1a", "\ud83d\ude19", "\ud83d\ude0b", "\ud83d\ude1b", "\ud83e\udd2a",
        "\ud83d\ude1d", "\ud83e\udd11", "\ud83e\udd17", "\ud83e\udd2d", "\ud83e\udd2b", "\ud83e\udd14",
        "\ud83e\udd10", "\ud83d\ude11", "\ud83d\ude36", "\ud83d\ude0f", "\ud83d\ude12", "\ud83d\ude44",
        "\ud83d\ude2c", "\ud83e\udd25", "\ud83d\udc4b", "\ud83e\udd1a", "\ud83d\udd90\ufe0f", "\u270b",
        "\ud83d\udd96", "\ud83d\udc4c", "\ud83e\udd0f", "\u270c\ufe0f", "\ud83e\udd1e", "\ud83e\udd1f",
        "\ud83e\udd18", "\ud83e\udd19", "\ud83d\udc48", "\ud83d\udc49", "\ud83d\udc46", "\ud83d\udd95",
        "\ud83d\udc47", "\u261d\ufe0f", "\ud83d\udc4d", "\ud83d\udc4e", "\u270a", "\ud83d\udc4a",
        "\ud83e\udd1b", "\ud83e\udd1c", "\ud83d\udc4f", "\ud83d\ude4c", "\ud83d\udc50", "\ud83e\udd32",
        "\ud83e\udd1d", "\ud83d\ude4f",
    ),
    onEmojiPicked: ((String) -> Unit)? = null,
) {
    // Lays the emoji out in six fixed columns with 12 dp padding and gaps. The callback is
    // optional: without one, tapping an emoji does nothing.
    LazyVerticalGrid(
        modifier = modifier.background(color = Color(0xFF1A1A1A)),
        columns = GridCells.Fixed(6),
        contentPadding = PaddingValues(12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        items(model) { emoji ->
            androidx.compose.material3.Text(
                modifier = Modifier
                    .clickable {
                        onEmojiPicked?.invoke(emoji)
                    }
                    .padding(6.dp),
                textAlign = TextAlign.Center,
                style = LocalTextStyle.current.copy(
                    textAlign = TextAlign.Center, // 设置当前行内文字的水平对齐方式
                    fontSize = 26.sp
                ),
                text = emoji
            )
        }
    }
}

/**
 * Shows a countdown card for the mask feature. While remaining is positive it shows the time left.
 * At zero or below it swaps in an invite button wired to onRequestRemoveMask, and the close icon
 * calls onClose.
 */
@Composable
fun MaskCard(
    remaining: Int = 240,
    onRequestRemoveMask: () -> Unit = { },
    onClose: () -> Unit = { }
) {
    // Sixty star positions are picked once, as fractions from 0 to 1 in steps of 0.001. They are
    // remembered so the stars don't jump on recomposition, and the Canvas scales them to its
    // current size on each draw.
    val starList = remember {
        mutableListOf<Offset>()
            .apply {
                repeat(60) {
                    // 在宽度和高度的 0 到 1 之间随机分布
                    add(
                        Offset(
                            (0..1000).random().toFloat() / 1000,
                            (0..1000).random().toFloat() / 1000
                        )
                    )
                }
            }
    }
    // remaining is in seconds. The default 240 gives 4 minutes and 0 seconds, shown as 04:00, and
    // 75 shows as 01:15.
    val minutes = remaining / 60
    val seconds = remaining % 60
    val text = buildAnnotatedString {
        append("蒙面倒计时：")
        withStyle(style = SpanStyle(color = Color(0xFFFFE477))) {
            append("${minutes.toString().padStart(2, '0')}:${seconds.toString().padStart(2, '0')}")
        }
    }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(3.1f)
            .clip(RoundedCornerShape(16.dp))
            .background(Color(0xFF36467D).copy(0.5f))
        ,
        contentAlignment = Alignment.Center
    ) {
        // 绘制星光背景特效
        Canvas(modifier = Modifier
            .fillMaxSize()
        ) {
            // 宽
            val w = size.width
            // 高
            val h = size.height
            starList.forEach {
                // Each star is a white dot at 30 percent opacity with a radius of 1.5 px.
                drawCircle(
                    Color.White.copy(alpha = 0.3f),
                    1.5f,
                    Offset(it.x * w, it.y * h)
                )
            }
        }

        // 主内容
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 0.dp, horizontal = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 左侧图标
            MipmapImage(
                id = R.mipmap.ic_chat_mask,
                modifier = Modifier.size(48.dp),
            )

            // 中间内容
            Column(
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    "邀请揭面",
                    fontSize = 24.sp,
                    color = Color.White,
                    textAlign = TextAlign.Center,
                    fontWeight = FontWeight.Bold,
                )
                // The countdown and the invite button are exclusive, so the invite can only be
                // sent once the time has run out.
                if (remaining > 0) {
                    // 倒计时状态
                    Box(
                        modifier = Modifier
                            .background(Color(0xFF223047), RoundedCornerShape(50))
                            .padding(vertical = 2.dp, horizontal = 24.dp)
                    ) {
                        Text(
                            text = text,
                            fontSize = 12.sp,
                            color = Color.White,
                        )
                    }
                } else {
                    // 结束状态
                    TouchableOpacity(
                        onClick = onRequestRemoveMask,
                        modifier = Modifier
                            // 渐变背景色
                            .background(
                                brush = Brush.horizontalGradient(
                                    colors = listOf(
                                        Color(0xFFC84E89),
                                        Color(0xFFF15F79)
                                    )
                                ), shape = RoundedCornerShape(50)
                            )
                            .padding(vertical = 4.dp, horizontal = 24.dp)
                    ) {
                        // The button label joins two string resources with nothing between them.
                        Text(
                            text = stringResource(R.string.send_invite) + stringResource(R.string.mask_ride_marks),
                            fontSize = 12.sp,
                            color = Color.White,
                        )
                    }
                }
            }
            // 右侧图标
            MipmapImage(
                id = R.mipmap.ic_chat_mask,
                modifier = Modifier.size(48.dp),
            )
        }
        // 关闭按钮
        MipmapImage(
            id = R.mipmap.icon_close_white,
            modifier = Modifier
                .size(24.dp)
                .align(alignment = Alignment.TopEnd)
                .padding(top = 4.dp, end = 4.dp),
            onClick = onClose
        )
    }
}
