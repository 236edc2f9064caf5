/*
 * Builds a message-list screen in Compose from a list of Conversation rows and optional system,
 * VIP and customer-service entries. Conversations adds those synthetic rows to the caller's list,
 * shows an optional TV news banner above them in a LazyColumn, and sends each tap to a screen
 * chosen by the row's huihua_type. RenderConversation draws one row: avatar, name, time, a masked
 * summary and an unread badge. Holding a row opens a pin/delete dropdown. Both rows and taps
 * report back through nullable callbacks, so the caller owns pinning, deleting, refreshing and
 * read state.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage

import com.selvovel.nuanxin.BuildConfig
import com.selvovel.nuanxin.HorizontalCompoundText
import com.selvovel.nuanxin.LocalTvNews
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.SysMsg
import com.selvovel.nuanxin.SystemMsg
import com.selvovel.nuanxin.TVNews
import com.selvovel.nuanxin.TheBadge
import com.selvovel.nuanxin.TheDropdown
import com.selvovel.nuanxin.ThePopupMenu
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.tvIcon
import com.selvovel.nuanxin.api.Conversation
import com.selvovel.nuanxin.utils.ensure
import com.selvovel.nuanxin.utils.pick
import com.selvovel.nuanxin.utils.prettyTimestamp
import com.selvovel.nuanxin.web.WebActivity

/**
 * Marks comment-notice conversations; tap routing, the unread badge and summary masking all
 * compare against this same constant, so they change together.
 */
private const val COMMENT_NOTICE_CONVERSATION_TYPE = 28258

@Composable
fun Conversations(
    modifier: Modifier = Modifier,
    model: List<Conversation>,
    showSysMsg: Boolean = true,
    showCSMsg: Boolean = false,
    showVip: Boolean = false,

    tvNews: TVNews? = null,
    sysMsg: SysMsg? = null,

    showOneKeyGreetButton: Boolean = false,
    onOneKeyGreet: (() -> Unit)? = null,

    onTopping: ((Conversation) -> Unit)? = null,
    onDelete: ((Conversation) -> Unit)? = null,
    onInvalidate: ((Conversation) -> Unit)? = null,
    onPullTvNews: (() -> Unit)? = null,
    onClearSysMsgUnread: (() -> Unit)? = null,
    onReadConversation: ((String) -> Unit)? = null,
) {
    val context = LocalContext.current
    // The list is rebuilt only when sysMsg or model changes; the three show flags are read inside
    // the block but are not keys of remember.
    val modelData = remember(sysMsg, model) {
        // Works on a copy, so the caller's list is left as it is. Every add inserts at index 0, so
        // a later insert lands above an earlier one: with all three flags on and five model rows,
        // the result has eight rows, ordered system message, VIP, customer service, then the five.
        model.toMutableList().apply {
            if (showCSMsg) {
                // A missing sysMsg gives a date of 0. The value is multiplied by 1000 before
                // prettyTimestamp formats the display time.
                val sysMsgTime = sysMsg?.date ?: 0
                add(
                    0, Conversation(
                        "1_2",
                        0,
                        0,
                        0,
                        sysMsgTime,
                        0,
                        sysMsgTime.toLong().times(1000).prettyTimestamp(),
                        "暂无新消息",
                        sysMsg?.unread ?: 0,
                        28257,
                        "平台客服",
                        "file:///android_asset/avatar_cs_msg.png",
                    )
                )
            }
            // Leaves huihua_type to the Conversation default and passes an empty time string and
            // zero unread, so this row shows no badge.
            if (showVip) {
                add(
                    0, Conversation(
                        "1_2",
                        0,
                        0,
                        0,
                        0,
                        0,
                        "",
                        "充值VIP即可享受超值优惠",
                        0,
                        nickname = "充值VIP",
                        avatar = "file:///android_asset/avatar_vip.png",
                    )
                )
            }
            // Inserted last, so it sits at the top. It takes sysMsg content and unread count,
            // falling back to a placeholder text and 0.
            if (showSysMsg) {
                val sysMsgTime = sysMsg?.date ?: 0
                add(
                    0, Conversation(
                        "1_2",
                        0,
                        0,
                        0,
                        sysMsgTime,
                        0,
                        sysMsgTime.toLong().times(1000).prettyTimestamp(),
                        sysMsg?.content ?: "暂无新消息",
                        sysMsg?.unread ?: 0,
                        28256,
                        "系统消息",
                        "file:///android_asset/avatar_system_msg.png",
                    )
                )
            }
        }
    }
    // Remembered without keys, so the lambda keeps the context and callbacks captured in the first
    // composition. A huihua_type with no branch makes a tap do nothing.
    val tap = remember<(Conversation) -> Unit> {
        {
            when (it.huihua_type) {
                1 -> ChatActivity.forward(context, it)
                4 -> ReminderOfOnlineActivity.forward(context)
                6 -> WebActivity.start(context, "https://vip.example/h5/#/pages/vipcenter/vipcenter", "充值VIP")
                7 -> V3RelatedUsersActivity.forward(context, "saw_me")
                // Opening system messages also asks the caller to clear their unread count.
                28256 -> {
                    SystemMsg.forward(context)
                    onClearSysMsgUnread?.invoke()
                }

                28257 -> ChatActivity.chatWithCS(context)
                // Reports the row's huihua_bianma so the caller can mark that conversation read.
                COMMENT_NOTICE_CONVERSATION_TYPE -> {
                    CommentNoticeActivity.forward(context)
                    onReadConversation?.invoke(it.huihua_bianma)
                }
            }
        }
    }
    // Only type 1 rows open a user page on an avatar tap, using to_user_id; other avatars ignore
    // the tap.
    val tapAvatar = remember<(Conversation) -> Unit> {
        {
            if (it.huihua_type == 1) {
                UserMainPageActivity.forward(context, it.to_user_id)
            }
        }
    }
    // Keyed on Unit, so the TV news pull runs once each time this enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        onPullTvNews?.invoke()
    }
    // BottomEnd alignment lets the greet button float over the bottom-right corner of the list.
    Box(
        modifier, contentAlignment = Alignment.BottomEnd
    ) {
        LazyColumn(
            modifier, contentPadding = PaddingValues(16.dp, 16.dp), verticalArrangement = Arrangement.spacedBy(24.dp)
        ) {
            // The banner, when present, is the first item, above every conversation row.
            if (tvNews != null) item {
                RenderTvNews(Modifier.fillMaxWidth(), tvNews)
            }
            items(modelData) {
                RenderConversation(
                    model = it,
                    onTapAvatar = { tapAvatar(it) },
                    onTap = { tap(it) },
                    onTopping = { onTopping?.invoke(it) },
                    onDelete = { onDelete?.invoke(it) },
                    onInvalidate = { onInvalidate?.invoke(it) },
                )
            }
        }
        // onClick is nullable, so the image is drawn even when no greet handler is given.
        if (showOneKeyGreetButton) MipmapImage(
            R.mipmap.huhuan_chat_ok_greet, Modifier.align(Alignment.BottomEnd), onClick = onOneKeyGreet
        )
    }
}

@Composable
fun RenderConversation(
    modifier: Modifier = Modifier,
    model: Conversation,
    onTapAvatar: (() -> Unit)? = null,
    onTap: (() -> Unit)? = null,
    onTopping: (() -> Unit)? = null,
    onDelete: (() -> Unit)? = null,
    onInvalidate: (() -> Unit)? = null,
) {
    // openPopup is handed to TheDropdown as state, and popupOffset keeps the long-press point
    // converted to dp.
    val openPopup = remember { mutableStateOf(false) }
    val popupOffset = remember { mutableStateOf(DpOffset.Zero) }
    // Reruns whenever model changes; a row without a nickname asks the caller to refresh it.
    LaunchedEffect(model) {
        if (model.nickname == null) onInvalidate?.invoke()
    }
    Box(contentAlignment = Alignment.TopStart) {
        Row(
            modifier.pointerInput(model) {
                // Keyed on model so the gesture detector restarts with the current row. A long
                // press records the press position and opens the dropdown, and a plain tap goes to
                // onTap.
                detectTapGestures(onLongPress = {
                    popupOffset.value = DpOffset(it.x.toDp(), it.y.toDp())
                    openPopup.value = true
                }, onTap = { onTap?.invoke() })
            },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            TouchableOpacity(onClick = { onTapAvatar?.invoke() }) {
                AsyncImage(
                    model.avatar,
                    "",
                    Modifier
                        .size(48.dp)
                        .background(Color.LightGray, RoundedCornerShape(50))
                        .clip(RoundedCornerShape(50)),
                    contentScale = ContentScale.Crop
                )
            }
            Column(Modifier.weight(1f)) {
                Row(
                    Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    V3PrettyName(fontSize = 16.sp, color = Color.White, conversation = model)
                    // The time text shows only for a positive updatetime, so rows built with 0
                    // show no time.
                    if (model.updatetime > 0) Text(
                        model.prettyTime,
                        color = Color.White,
                        fontSize = 12.sp,
                    )
                }
                Row(
                    Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    // The masked summary is null when new_msg_content is null; it goes through
                    // ensure with a "tap for details" fallback before display.
                    Text(
                        sanitizedCommentNoticeSummary(model).ensure("点击查看详情"),
                        Modifier
                            .weight(1F)
                            .padding(end = 16.dp),
                        color = Color.White,
                        fontSize = 12.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    // For type 1 rows the inner if/else chooses: an unread count above 0 shows a
                    // red badge, otherwise "已读" shows only when BuildConfig.FEATURE_SHOW_MSG_READ
                    // is set.
                    if (model.huihua_type == 1) if (model.weidu_num > 0) TheBadge(content = {
                        Text(text = model.weidu_num.toString(), color = Color.White, fontSize = 9.sp, lineHeight = 9.sp)
                    }, containerColor = Color.Red) else if (BuildConfig.FEATURE_SHOW_MSG_READ) Text(
                        text = "已读", color = Color(0x66000000), fontSize = 12.sp
                    )
                    // System-message and comment-notice rows get a badge only when unread is above
                    // 0 and never show a read label.
                    if ((model.huihua_type == 28256 || model.huihua_type == COMMENT_NOTICE_CONVERSATION_TYPE) && model.weidu_num > 0) TheBadge(
                        content = {
                            Text(
                                text = model.weidu_num.toString(), color = Color.White, fontSize = 9.sp, lineHeight = 9.sp
                            )
                        }, containerColor = Color.Red
                    )
                }
            }
        }
        if (openPopup.value) {
            // Keeps the long-press x but fixes y at -24dp, so the menu lines up with the press
            // horizontally whatever height the press was made at.
            val offset = popupOffset.value.copy(y = (-24).dp)
            // Item 0 reads "取消置顶" when is_top is 1 and "置顶" otherwise; item ids 0 and 1 are
            // matched below to pin and delete.
            TheDropdown(
                openPopup, offset, arrayOf(
                    ThePopupMenu(0, pick(model.is_top == 1, "取消置顶", "置顶")),
                    ThePopupMenu(1, "删除"),
                )
            ) {
                when (it.id) {
                    0 -> onTopping?.invoke()
                    1 -> onDelete?.invoke()
                }
            }
        }
    }
}

// Hides the commenter's part of a comment notice summary.
private fun sanitizedCommentNoticeSummary(model: Conversation): String? {
    // Returns null when there is no content, which the caller replaces with its fallback text.
    val summary = model.new_msg_content ?: return null
    if (model.huihua_type != COMMENT_NOTICE_CONVERSATION_TYPE) return summary
    if (!summary.contains("评论了你的树洞")) return summary
    // replaceBefore swaps everything before the first occurrence of the marker, so "abc评论了你的树洞：好"
    // becomes "*****评论了你的树洞：好".
    return summary.replaceBefore("评论了你的树洞", "*****")
}

/**
 * Draws a banner with an orange border and tint: an avatar, a one-line title and bold content that
 * both end in an ellipsis when too long, and a trailing TV icon.
 */
@Composable
fun RenderTvNews(modifier: Modifier, model: TVNews) {
    val context = LocalContext.current
    Row(
        modifier
            .border(1.dp, Color(0xFFFF5700), RoundedCornerShape(8.dp))
            .background(Color(0xFFFF5700).copy(alpha = 0.22f), RoundedCornerShape(8.dp))
            .padding(8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Avatar(url = model.image, size = 48.dp)
        // weight(1f) gives the text column all the width left over after the avatar and icon.
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(
                text = model.title,
                color = Color(0xE6000000),
                fontSize = 12.sp,
                lineHeight = 12.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            Text(
                text = model.content,
                color = Color(0xE6000000),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                lineHeight = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
        // Passes an empty content block, so only the start icon is drawn.
        HorizontalCompoundText(startIcon = context.tvIcon()) {
        }
    }
}

@Preview
@Composable
private fun PreviewConversations() {
    // Provides a sample TVNews through LocalTvNews so the preview has banner data in scope.
    CompositionLocalProvider(
        LocalTvNews provides TVNews("Title", "Content", "Image"),
    ) {
    }
}
