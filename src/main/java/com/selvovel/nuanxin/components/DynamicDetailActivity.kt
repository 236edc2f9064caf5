/*
 * Shows one dynamic and its comments, loaded by the id in the launching intent and fetched again
 * whenever a counter of local changes moves. DynamicDetailActivity owns the loaded Dynamic and the
 * async operations for commenting, liking, flirting and gifting. The comment and like operations
 * bump that counter on success, which re-runs the fetch in PageContent. In tree-hole mode a
 * profile tap starts a two-step unlock: resolveUnlockOperation fetches the unlock terms, then
 * either opens the profile, offers a gift sheet or stops, and sending that gift marks the user's
 * comments unlocked locally before opening the profile. DynamicDetailActivityBody renders the list
 * and the comment-entry sheet, and DynamicCommentCard draws a single comment with its replies.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.hjq.toast.Toaster
import com.selvovel.nuanxin.AsyncOperation
import com.selvovel.nuanxin.Background
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.TheBottomSheet
import com.selvovel.nuanxin.api.Conversation
import com.selvovel.nuanxin.api.CreateCommentForm
import com.selvovel.nuanxin.api.Dynamic
import com.selvovel.nuanxin.api.DynamicComment
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.api.TreeHoleUnlockGiftData
import com.selvovel.nuanxin.api.createConversation
import com.selvovel.nuanxin.api.createDynamicComment
import com.selvovel.nuanxin.api.dynamicDetail
import com.selvovel.nuanxin.api.fetchTreeHoleUnlockGift
import com.selvovel.nuanxin.api.flirtUser
import com.selvovel.nuanxin.api.getUserInfo
import com.selvovel.nuanxin.api.httpSendGift
import com.selvovel.nuanxin.api.toggleLikeOnDynamic
import com.selvovel.nuanxin.api.toggleLikeOnDynamicComment
import com.selvovel.nuanxin.base.Coroutines
import com.selvovel.nuanxin.composables.useAsyncValue
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.transform.BlurTransformation
import com.selvovel.nuanxin.CreateCommentDialog
import com.selvovel.nuanxin.Fade
import com.selvovel.nuanxin.HorizontalCompoundText
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.RSpring
import com.selvovel.nuanxin.TheBackButton
import com.selvovel.nuanxin.TheToolBar
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.VSpacer
import com.selvovel.nuanxin.api.DynamicCommentData
import com.selvovel.nuanxin.api.SocialUser
import com.selvovel.nuanxin.utils.coilImageLoader
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DynamicDetailActivity : BaseActivity() {
    /**
     * Read lazily because the intent is only available once the activity exists; a missing extra
     * yields id 0, which is still passed to dynamicDetail.
     */
    val dynamicId by lazy { intent.getIntExtra("dynamic_id", 0) }
    /**
     * Chooses tree-hole rendering (blurred avatars, masked nicknames, lock icons) further down;
     * defaults to false when the extra is absent.
     */
    private val isTreeHole by lazy { intent.getBooleanExtra("is_tree_hole", false) }
    /**
     * Change counter used only as a LaunchedEffect key: bumping it from an operation's onSuccess
     * forces a fresh dynamicDetail fetch, so the screen shows server state after a comment or
     * like.
     */
    val modifications = mutableIntStateOf(0)
    /**
     * Kept on the activity rather than in composition so the fetch effect, the unlock-gift success
     * handler and the body all read and write the same value; null means nothing loaded yet.
     */
    val dynamic = mutableStateOf<Dynamic?>(null)

    @Composable
    override fun TopBar() {
        // 不需要顶部栏
    }

    @Composable
    override fun Page(backgroundColor: Color) {
        // The drawable background is drawn first and the base page is then given a transparent
        // color, so the image shows through behind the content.
        Background(R.drawable.main_bg1)
        super.Page(Color.Transparent)
    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        // Restarts on every change of the counter or id; a failed fetch yields null from
        // getOrNull, so the previously shown dynamic stays in place instead of being cleared.
        LaunchedEffect(modifications.intValue, dynamicId) {
            Coroutines.io {
                dynamicDetail(dynamicId)
                    .getOrNull()?.let { dynamic.value = it }
            }
        }

        // Non-null while the general gift sheet is open; holds the dynamic whose author receives
        // the gift.
        val giftTarget = remember { mutableStateOf<Dynamic?>(null) }
        // Non-null while the unlock sheet is open, from the tap until the flow succeeds, is
        // cancelled or finds no configured gift.
        val unlockTarget = remember { mutableStateOf<TreeHoleProfileUnlockTarget?>(null) }
        // Filled only when the server says the unlock is allowed and lists gifts; until then the
        // unlock sheet is open but empty.
        val unlockGiftData = remember { mutableStateOf<TreeHoleUnlockGiftData?>(null) }
        val userInfo = useAsyncValue { getUserInfo() }
        // Created once per composition. The fetched terms pick one of three outcomes: already
        // unlocked closes the flow and opens the profile, allowed with a gift list keeps the sheet
        // and shows the gift prompt, anything else closes the sheet and shows a toast.
        val resolveUnlockOperation = remember {
            AsyncOperation<TreeHoleProfileUnlockTarget, TreeHoleUnlockGiftData>(this, loading = true, { target ->
                fetchTreeHoleUnlockGift(target.dynamicId, target.userId)
            }, onSuccess = { data, _ ->
                when {
                    // Example: is_shudong_unlock 1 means the viewer already has access, so no gift
                    // is asked for and the profile opens for to_user_id.
                    data.is_shudong_unlock == 1 -> {
                        unlockTarget.value = null
                        UserMainPageActivity.forward(
                            this,
                            data.to_user_id,
                        )
                    }

                    // The non-empty check is what lets the sheet and the send operation later call
                    // gift_list.first() without an empty-list failure.
                    data.is_yunxu == 1 && data.gift_list.isNotEmpty() -> {
                        unlockGiftData.value = data
                    }

                    else -> {
                        // Clearing the target here closes the unlock sheet opened at the tap.
                        unlockTarget.value = null
                        Toaster.show("暂未配置解锁礼物")
                    }
                }
            })
        }
        // Sends exactly one of the first listed gift to to_user_id, tied to dongtai_id, and maps
        // any success to true. On success both unlock states are cleared, closing the sheet; the
        // user's comments are marked unlocked in the loaded dynamic without a refetch, and the
        // profile opens.
        val sendUnlockGiftOperation = remember {
            AsyncOperation<TreeHoleUnlockGiftData, Boolean>(this, loading = true, { giftData ->
                httpSendGift(
                    giftData.gift_list.first().id,
                    giftData.to_user_id,
                    1,
                    giftData.dongtai_id,
                ).map { true }
            }, onSuccess = { _: Boolean, giftData ->
                unlockTarget.value = null
                unlockGiftData.value = null
                dynamic.value = dynamic.value?.let {
                    // target_user_id is used only when positive; otherwise to_user_id is used.
                    // Example: a null or 0 target_user_id with to_user_id 42 marks comments by
                    // user 42.
                    markTreeHoleCommentUserUnlocked(
                        it,
                        giftData.target_user_id?.takeIf { userId -> userId > 0 }
                            ?: giftData.to_user_id,
                    )
                }
                UserMainPageActivity.forward(this, giftData.to_user_id)
            })
        }

        // Wires the stateless body to activity state. Comments are posted with the reply's id as
        // parent, or 0 for a top-level comment. A comment unlock uses the comment's user_id when
        // positive, else its user_info.id. Each unlock request resets unlockGiftData so a previous
        // gift prompt is not shown for the new target.
        DynamicDetailActivityBody(
            modifier = Modifier.fillMaxSize(),
            onBackPressed = { onBackPressed() },
            dynamic = dynamic.value,
            onFlirt = { flirtUser.call(dynamic.value!!.user_id) },
            onTapImage = remember {
                { cover: String, images: List<String> ->
                    val index = images.indexOf(cover)
                    // The index is the cover's position in images (indexOf gives -1 when it is not
                    // there), and every image string is parsed into a Uri for the preview.
                    MediaPreviewActivity.forward(
                        this,
                        index,
                        images.map {
                            Uri.parse(it)
                        },
                    )
                }
            },
            onCreateComment = { text, reply ->
                createComment.call(
                    CreateCommentForm(
                        dynamicId,
                        text,
                        reply?.id ?: 0,
                    )
                )
            },
            onToggleLikeDynamic = {
                toggleLikeDynamic.call(dynamicId)
            },
            onToggleLikeComment = {
                toggleLikeComment.call(it)
            },
            onSendGift = remember {
                { target: Dynamic ->
                    giftTarget.value = target
                }
            },
            onRequestUnlockPublisherProfile = { target ->
                unlockTarget.value = TreeHoleProfileUnlockTarget(dynamicId = target.id)
                unlockGiftData.value = null
                resolveUnlockOperation.call(unlockTarget.value!!)
            },
            onRequestUnlockCommentProfile = { comment ->
                val targetUserId = comment.user_id?.takeIf { it > 0 } ?: comment.user_info.id
                unlockTarget.value = TreeHoleProfileUnlockTarget(
                    dynamicId = comment.dongtai_id,
                    userId = targetUserId,
                )
                unlockGiftData.value = null
                resolveUnlockOperation.call(unlockTarget.value!!)
            },
            isTreeHole = isTreeHole,
        )

        // Opens while giftTarget is set. Until user info has loaded, the dialog receives a
        // placeholder LoginInfo with empty fields and zero score.
        giftTarget.value?.let { dynamic ->
            TheBottomSheet(
                onDismiss = remember { { giftTarget.value = null } },
            ) {
                GiftDialog(
                    Modifier
                        .fillMaxWidth()
                        .fillMaxHeight(0.4f),
                    login = userInfo.data.value.result
                        ?: LoginInfo("", 0, score = 0f),
                    onSend = { gift, count ->
                        Coroutines.io {
                            // The gift request runs on the IO helper and its result is handled on
                            // the UI helper. Success closes the sheet and shows a toast; failure
                            // keeps the sheet open and shows the exception's message.
                            httpSendGift(gift.id, dynamic.user_id, count).apply {
                                Coroutines.ui {
                                    if (isSuccess) {
                                        giftTarget.value = null
                                        Toaster.show("送礼成功")
                                    } else {
                                        Toaster.show(exceptionOrNull()!!.message)
                                    }
                                }
                            }
                        }
                    },
                    onRecharge = {
                        WalletActivity.forward(this@DynamicDetailActivity)
                    },
                )
            }
        }

        // Opens as soon as a target is set, before the unlock terms arrive. Its content appears
        // only once unlockGiftData is filled.
        if (unlockTarget.value != null) {
            TheBottomSheet(
                onDismiss = remember {
                    {
                        unlockTarget.value = null
                        unlockGiftData.value = null
                    }
                },
            ) {
                // Name and score come from the same first gift that sendUnlockGiftOperation sends,
                // so the prompt matches what is charged.
                unlockGiftData.value?.let { giftData ->
                    val giftName = giftData.gift_list.first().name
                    val giftScore = giftData.gift_list.first().score
                    GiftRequiredDialogContent(
                        giftName = giftName,
                        giftScore = giftScore,
                        onSend = {
                            sendUnlockGiftOperation.call(giftData)
                        },
                        onCancel = remember {
                            {
                                // Cancelling clears both states, just like dismissing the sheet,
                                // so the next tap starts clean.
                                unlockTarget.value = null
                                unlockGiftData.value = null
                            }
                        },
                        title = "赠送礼物解锁主页",
                        description = "需要赠送「${giftName}」(${giftScore}钻石)才能查看Ta的主页",
                        sendLabel = "赠送并查看",
                    )
                }
            }
        }
    }

    companion object {
        /**
         * Puts the two extras that the lazy dynamicId and isTreeHole properties read back.
         */
        fun forward(context: Context, id: Int, isTreeHole: Boolean = false) {
            val intent = Intent(context, DynamicDetailActivity::class.java)
            intent.putExtra("dynamic_id", id)
            intent.putExtra("is_tree_hole", isTreeHole)
            context.startActivity(intent)
        }
    }

    /**
     * Lazy so the operation is built against a created activity. loading is false, and success
     * only bumps the counter, which triggers the refetch that shows the new comment.
     */
    private val createComment: AsyncOperation<CreateCommentForm, Boolean> by lazy {
        AsyncOperation(this, false, {
            createDynamicComment(it.dynamicId, it.content, it.parentCommentId)
        }, onSuccess = { _, _ ->
            modifications.intValue++
        })
    }

    /**
     * Toggles the like on this dynamic by id; the refreshed like state comes from the refetch
     * triggered on success.
     */
    private val toggleLikeDynamic: AsyncOperation<Int, Boolean> by lazy {
        AsyncOperation(this, false, {
            toggleLikeOnDynamic(it)
        }, onSuccess = { _, _ ->
            modifications.intValue++
        })
    }

    /**
     * Needs both the comment's dongtai_id and its id; success refreshes the whole dynamic rather
     * than patching the one comment.
     */
    private val toggleLikeComment: AsyncOperation<DynamicComment, Boolean> by lazy {
        AsyncOperation(this, false, {
            toggleLikeOnDynamicComment(it.dongtai_id, it.id)
        }, onSuccess = { _, _ ->
            modifications.intValue++
        })
    }

    /**
     * Runs two calls in sequence; only the Conversation from createConversation becomes the
     * operation's value, and onSuccess passes it to ChatActivity.flirt.
     */
    private val flirtUser: AsyncOperation<Int, Conversation> by lazy {
        AsyncOperation(this, false, { id ->
            flirtUser(id)
            createConversation(id)
        }, onSuccess = { it, _ ->
            ChatActivity.flirt(
                this,
                it
            )
        })
    }
}

/**
 * Keeps only UI-local state: the comment being replied to and whether the comment-entry sheet is
 * open. All data changes go out through the callbacks.
 */
@Composable
fun DynamicDetailActivityBody(
    modifier: Modifier = Modifier,
    onBackPressed: () -> Unit,
    dynamic: Dynamic? = null,
    onFlirt: () -> Unit = {},
    onTapImage: ((String, List<String>) -> Unit)? = null,
    onCreateComment: (content: String, parent: DynamicComment?) -> Unit = { _, _ -> },
    onToggleLikeDynamic: () -> Unit = {},
    onToggleLikeComment: (DynamicComment) -> Unit = {},
    onSendGift: (Dynamic) -> Unit = {},
    onRequestUnlockPublisherProfile: (Dynamic) -> Unit = {},
    onRequestUnlockCommentProfile: (DynamicComment) -> Unit = {},
    isTreeHole: Boolean = false
) {
    val context = LocalContext.current
    // Reply target read when a comment is submitted; null means the text is posted as a top-level
    // comment. It is set from within dynamicDetailItems.
    val comment = remember { mutableStateOf<DynamicComment?>(null) }
    val shows = remember {
        mutableStateOf(false)
    }
    // The image loader is built once and shared by every list item instead of per image.
    val loader = remember { coilImageLoader(context) }
    Column(modifier = modifier.fillMaxSize()) {
        TheToolBar(navigation = {
            TheBackButton(icon = R.mipmap.chevron_left_white, onClick = onBackPressed)
        }) {}
        // The null check inside Fade also smart-casts dynamic for the list items; before the first
        // load only the toolbar is shown.
        Fade(dynamic != null) {
            if (dynamic != null) {
                // weight(1f) gives the list all height left under the toolbar.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    contentPadding = PaddingValues(horizontal = 0.dp, vertical = 0.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    dynamicDetailItems(
                        dynamic = dynamic,
                        isTreeHole = isTreeHole,
                        loader = loader,
                        onFlirt = onFlirt,
                        onTapImage = onTapImage,
                        onToggleLikeDynamic = onToggleLikeDynamic,
                        shows = shows,
                        onSendGift = onSendGift,
                        onRequestUnlockPublisherProfile = onRequestUnlockPublisherProfile,
                        comment = comment,
                        onRequestUnlockCommentProfile = onRequestUnlockCommentProfile,
                        context = context,
                        onToggleLikeComment = onToggleLikeComment
                    )
                }
            }
        }
    }
    // Placed outside the Column so the sheet overlays the whole screen rather than joining the
    // layout.
    if (shows.value) {
        TheBottomSheet(shows) {
            // The callback is rebuilt only when onCreateComment changes; comment.value is read at
            // submit time, so the current reply target is used, and the sheet closes after
            // submitting.
            CreateCommentDialog(
                callback = remember(onCreateComment) {
                    { content: String ->
                        onCreateComment(content, comment.value)
                        shows.value = false
                    }
                }
            )
        }
    }
}

/**
 * Renders one comment: avatar, nickname, text, a collapsible reply box, time and like control. In
 * tree-hole mode the avatar is blurred, the nickname masked and a lock drawn over locked entries.
 */
@Composable
fun DynamicCommentCard(
    modifier: Modifier = Modifier,
    model: DynamicComment,
    isTreeHole: Boolean = false,
    onTapAvatar: (() -> Unit)? = null,
    onToggleLike: () -> Unit
) {
    val context = LocalContext.current
    // createtime is taken as seconds since the epoch and multiplied by 1000 for Date; formatting
    // uses the device's default locale and time zone and is redone only when createtime changes.
    val timeString = remember(model.createtime) {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        format.format(Date(model.createtime * 1000L))
    }
    val showMore = remember { mutableStateOf(false) }
    // Collapsed shows at most 3 replies, expanded at most 20. Example: with 25 replies the box
    // shows 3, then 20 after the toggle, while the label still reports 25.
    val data = remember(showMore.value, model.huifu_list) {
        model.huifu_list?.data?.take(if (showMore.value) 20 else 3) ?: emptyList()
    }
    // Blur is applied only in tree-hole mode, as a one-element transformation list; otherwise the
    // list is empty and the avatar loads unchanged.
    val blurTransformation = remember(isTreeHole) {
        if (isTreeHole) listOf(BlurTransformation(context, 24f, 2f)) else emptyList()
    }
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.Top
    ) {
        TouchableOpacity(onClick = { onTapAvatar?.invoke() }) {
            Box(contentAlignment = Alignment.TopStart) {
                Avatar(
                    url = model.user_info.avatar ?: "",
                    size = 32.dp,
                    transformations = blurTransformation
                )
                // The lock is drawn only when both tree-hole mode is on and the comment is still
                // locked.
                if (isTreeHole && model.is_locked) {
                    MipmapImage(
                        id = R.mipmap.ic_lock_001,
                        modifier = Modifier
                            .size(20.dp)
                            .align(Alignment.Center)
                    )
                }
            }
        }
        Column(modifier = Modifier
            .weight(1f)
            .fillMaxWidth()) {
            val nick = model.user_info.nickname
            Row(
                modifier = Modifier.height(32.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Text(
                    text = if (isTreeHole) {
                        // Each character matched by \w is replaced by an asterisk. Example:
                        // "Abc_1" becomes "*****"; a null nickname shows "???".
                        nick?.replace(Regex("\\w"), "*") ?: "???"
                    } else nick ?: "???",
                    color = Color.White,
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center
                )
            }
            Text(
                text = model.content, modifier = Modifier.fillMaxWidth(), fontSize = 14.sp,
                color = Color.White
            )
            // The reply box, with its toggle, appears only when at least one reply is shown.
            if (data.isNotEmpty()) {
                VSpacer()
                Column(
                    Modifier
                        .fillMaxWidth()
                        .background(Color(0x112F59AA), shape = RoundedCornerShape(4.dp))
                        .padding(horizontal = 12.dp, vertical = 8.dp)
                ) {
                    data.forEach {
                        Row(
                            Modifier.fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start
                        ) {
                            Text(
                                text = it.user_info.nickname ?: "???", color = Color(0xFF2F59AA),
                                fontSize = 12.sp
                            )
                            Text(
                                text = ": " + (it.content), color = Color.White.copy(alpha = .6f),
                                fontSize = 12.sp
                            )
                        }
                    }
                    VSpacer(4.dp)
                    TouchableOpacity(onClick = {
                        showMore.value = !showMore.value
                    }) {
                        // Label text counts every reply in huifu_list, not just the ones shown.
                        Text(
                            text = if (showMore.value) "收起" else "共${model.huifu_list?.data?.size}条回复 >",
                            color = Color(0xFF2F59AA),
                            fontSize = 12.sp
                        )
                    }
                }
            }
            VSpacer()
            Row(
                Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Text(
                    text = timeString, color = Color.White.copy(alpha = 0.6f),
                    fontSize = 10.sp
                )
                RSpring()
                TouchableOpacity(onClick = onToggleLike) {
                    HorizontalCompoundText(
                        startIcon = if (model.is_dianzan == 1) R.mipmap.ic_like_on_001 else R.mipmap.ic_like_off_001
                    ) {
                        Text(text = likeCount(model), color = Color.White.copy(alpha = 0.6f), fontSize = 10.sp)
                    }
                }
            }
            VSpacer()
            Divider(color = Color(0x80E7E7E7), thickness = 0.25.dp)
        }
    }
}

// Marks every comment written by the given user as unlocked, including nested replies.
private fun markTreeHoleCommentUserUnlocked(dynamic: Dynamic, userId: Int): Dynamic {
    // A dynamic with no comment list, or a list with no data, is returned unchanged.
    val pinglunList = dynamic.pinglun_list ?: return dynamic
    val dataList = pinglunList.data ?: return dynamic
    return dynamic.copy(
        pinglun_list = pinglunList.copy(data = dataList.map { markTreeHoleCommentUserUnlocked(it, userId) })
    )
}

/**
 * A comment is unlocked when either its user_id or its user_info.id equals userId; otherwise it
 * keeps its is_shudong_unlock. Replies are walked recursively, and a reply list without data is
 * kept as it was.
 */
private fun markTreeHoleCommentUserUnlocked(comment: DynamicComment, userId: Int): DynamicComment {
    val replies = comment.huifu_list
    val nestedComment = replies?.data?.map { markTreeHoleCommentUserUnlocked(it, userId) }
    return comment.copy(
        is_shudong_unlock = if (comment.user_id == userId || comment.user_info.id == userId) 1 else comment.is_shudong_unlock,
        huifu_list = if (nestedComment == null) replies else replies?.copy(data = nestedComment)
    )
}

/**
 * Preview with a minimal dynamic and default callbacks, so the loaded list renders without any
 * network call.
 */
@Preview
@Composable
fun PreviewDynamicDetailActivityBody() {
    DynamicDetailActivityBody(
        modifier = Modifier
            .fillMaxSize(),
        onBackPressed = {},
        dynamic = Dynamic(
            id = 0,
            user_id = 0,
            content = "Abcabcabc"
        )
    )
}

/**
 * Preview with one comment holding one reply; createtime 19890101 is read as seconds, so it shows
 * as a date in 1970.
 */
@Preview
@Composable
fun PreviewDynamicCommentCard() {
    DynamicCommentCard(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.Black),
        model = DynamicComment(
            0,
            0,
            0,
            0,
            "这是我的评论！",
            0,
            100,
            1,
            19890101,
            SocialUser(0, "Abc"),
            huifu_list = DynamicCommentData(
                data = listOf(
                    DynamicComment(
                        0,
                        0,
                        0,
                        0,
                        "这是我的回复！",
                        0,
                        100,
                        1,
                        19890101,
                        SocialUser(0, "Abc")
                    )
                )
            )
        ),
        onToggleLike = {}
    )
}
