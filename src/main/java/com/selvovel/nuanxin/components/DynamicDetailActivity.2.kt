package com.selvovel.nuanxin.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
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
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.RSpring
import com.selvovel.nuanxin.TheBackButton
import com.selvovel.nuanxin.TheBottomSheet
import com.selvovel.nuanxin.TheToolBar
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.VSpacer
import com.selvovel.nuanxin.api.Dynamic
import com.selvovel.nuanxin.api.DynamicComment
import com.selvovel.nuanxin.api.DynamicCommentData
import com.selvovel.nuanxin.api.SocialUser
import com.selvovel.nuanxin.utils.coilImageLoader

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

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
    // This holds the comment being replied to. It is handed to dynamicDetailItems along with
    // shows, and read back when a comment is confirmed.
    val comment = remember { mutableStateOf<DynamicComment?>(null) }
    val shows = remember {
        mutableStateOf(false)
    }
    val loader = remember { context.coilImageLoader() }
    Column(modifier = modifier.fillMaxSize()) {
        TheToolBar(backButton = {
            TheBackButton(iconId = R.mipmap.chevron_left_white, onPressed = onBackPressed)
        }, title = {}) {}
        Fade(dynamic != null) {
            // This repeat check gives a non-null dynamic inside the lambda, which
            // dynamicDetailItems needs.
            if (dynamic != null) {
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
    if (shows.value) {
        // The sheet is composed only while shows is true and receives the same state, so setting
        // it to false removes the dialog.
        TheBottomSheet(shows) {
            CreateCommentDialog(
                onConfirm = remember(onCreateComment) {
                    { content: String ->
                        onCreateComment(content, comment.value)
                        shows.value = false
                    }
                }
            )
        }
    }
}

@Composable
fun DynamicCommentCard(
    modifier: Modifier = Modifier,
    model: DynamicComment,
    isTreeHole: Boolean = false,
    onTapAvatar: (() -> Unit)? = null,
    onToggleLike: () -> Unit
) {
    val context = LocalContext.current
    // createtime is in seconds. It is multiplied by 1000L so the product is a Long in
    // milliseconds, which avoids Int overflow. For example, 1700000000 s becomes 1700000000000 ms.
    // The formatter is rebuilt only when createtime changes.
    val timeString = remember(model.createtime) {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        format.format(Date(model.createtime * 1000L))
    }
    val showMore = remember { mutableStateOf(false) }
    // Up to 3 replies are shown collapsed and up to 20 expanded, so replies past 20 are never
    // listed. A null reply list or null data gives an empty list, which hides the whole reply box
    // below.
    val data = remember(showMore.value, model.huifu_list) {
        model.huifu_list?.data?.take(if (showMore.value) 20 else 3) ?: emptyList()
    }
    // The blur list is remembered per isTreeHole, so the same transformation instance is passed to
    // Avatar across recompositions. Outside tree-hole mode the list is empty and nothing is
    // blurred.
    val blurTransformation = remember(isTreeHole) {
        if (isTreeHole) listOf(BlurTransformation(context, 24f, 2f)) else emptyList()
    }
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.Top
    ) {
        // With no onTapAvatar, a tap on the avatar does nothing.
        TouchableOpacity(onClick = { onTapAvatar?.invoke() }) {
            Box(contentAlignment = Alignment.TopStart) {
                Avatar(
                    url = model.user_info.avatar ?: "",
                    frameDp = 32.dp,
                    transformations = blurTransformation
                )
                // The lock icon is drawn over the blurred avatar only when both tree-hole mode and
                // is_locked() hold.
                if (isTreeHole && model.is_locked()) {
                    MipmapImage(
                        image = R.mipmap.ic_lock_001,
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
                        // In tree-hole mode each character matched by \w is replaced by one '*',
                        // so the masked name keeps its length. A null nickname shows "???" in both
                        // modes.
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
                        // The count is the full size of huifu_list.data, not the number shown.
                        // With 25 replies it reads 25 even when only 3 or 20 rows are drawn.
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
                        icon = if (model.is_dianzan == 1) R.mipmap.ic_like_on_001 else R.mipmap.ic_like_off_001
                    ) {
                        Text(text = likeCount(model))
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
    // A missing list or missing data returns the same Dynamic unchanged.
    val pinglunList = dynamic.pinglun_list ?: return dynamic
    val dataList = pinglunList.data ?: return dynamic
    return dynamic.copy(
        pinglun_list = pinglunList.copy(data = dataList.map { markTreeHoleCommentUserUnlocked(it, userId) })
    )
}

/**
 * This recurses through all reply levels. A comment counts as the user's if either user_id or
 * user_info.id matches. The flag is only ever set to 1 here and never cleared.
 */
private fun markTreeHoleCommentUserUnlocked(comment: DynamicComment, userId: Int): DynamicComment {
    val replies = comment.huifu_list
    // nestedComment is null when there are no replies or no data, and replies is then kept as it
    // was.
    val nestedComment = replies?.data?.map { markTreeHoleCommentUserUnlocked(it, userId) }
    return comment.copy(
        is_shudong_unlock = if (comment.user_id == userId || comment.user_info.id == userId) 1 else comment.is_shudong_unlock,
        huifu_list = if (nestedComment == null) replies else replies?.copy(data = nestedComment)
    )
}

@Preview
@Composable
fun PreviewDynamicDetailActivityBody() {
    DynamicDetailActivityBody(
        modifier = Modifier
            .fillMaxSize(),
        onBackPressed = {},
        dynamic = Dynamic(
            content = "Abcabcabc"
        )
    )
}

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
