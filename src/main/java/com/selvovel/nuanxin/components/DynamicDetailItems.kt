package com.selvovel.nuanxin.components

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import coil.ImageLoader
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.api.Dynamic
import com.selvovel.nuanxin.api.DynamicComment

/**
 * The detail list: the dynamic's card first, then one row per comment. Tapping a comment makes it
 * the reply target ([comment]) and opens the comment dialog ([shows]).
 */
internal fun LazyListScope.dynamicDetailItems(
    dynamic: Dynamic,
    isTreeHole: Boolean,
    loader: ImageLoader,
    onFlirt: () -> Unit,
    onTapImage: ((String, List<String>) -> Unit)?,
    onToggleLikeDynamic: () -> Unit,
    shows: MutableState<Boolean>,
    onSendGift: (Dynamic) -> Unit,
    onRequestUnlockPublisherProfile: (Dynamic) -> Unit,
    comment: MutableState<DynamicComment?>,
    onRequestUnlockCommentProfile: (DynamicComment) -> Unit,
    context: Context,
    onToggleLikeComment: (DynamicComment) -> Unit,
) {
    item {
        DynamicDetailHeader(
            isTreeHole = isTreeHole,
            dynamic = dynamic,
            imageLoader = loader,
            onFlirt = onFlirt,
            onTapImage = { image, images -> onTapImage?.invoke(image, images) },
            onToggleLikeDynamic = onToggleLikeDynamic,
            commentDialogVisibility = shows,
            commentParent = comment,
            onSendGift = onSendGift,
            onRequestUnlockPublisherProfile = onRequestUnlockPublisherProfile,
        )
    }
    items(dynamic.pinglun_list?.data.orEmpty()) { item ->
        TouchableOpacity(onClick = {
            comment.value = item
            shows.value = true
        }) {
            CommentItemContent(
                comment = item,
                isTreeHole = isTreeHole,
                onRequestUnlockCommentProfile = onRequestUnlockCommentProfile,
                context = context,
                onToggleLikeComment = onToggleLikeComment,
            )
        }
    }
}

/**
 * The dynamic at the top of its detail page, with a flirt button and no follow button. In a tree
 * hole the publisher is masked and blurred and cannot be flirted with; the comment button opens a
 * top-level comment.
 */
@Composable
internal fun DynamicDetailHeader(
    isTreeHole: Boolean,
    dynamic: Dynamic,
    imageLoader: ImageLoader,
    onFlirt: () -> Unit,
    onTapImage: (String, List<String>) -> Unit,
    onToggleLikeDynamic: () -> Unit,
    commentDialogVisibility: MutableState<Boolean>,
    onSendGift: (Dynamic) -> Unit,
    onRequestUnlockPublisherProfile: (Dynamic) -> Unit,
    commentParent: MutableState<DynamicComment?>? = null,
) {
    V3DynamicCard(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth(),
        model = dynamic,
        imageLoader = imageLoader,
        maskName = isTreeHole,
        maskLocation = isTreeHole,
        blurPublisherAvatar = isTreeHole,
        showFocusButton = false,
        showFlirtButton = !isTreeHole,
        onFlirt = onFlirt,
        onTapMedia = onTapImage,
        onRequestCreateComment = {
            commentParent?.value = null
            commentDialogVisibility.value = true
        },
        onRequestToggleLike = onToggleLikeDynamic,
        onSendGift = { onSendGift(dynamic) },
        onRequestUnlockPublisherProfile = { onRequestUnlockPublisherProfile(dynamic) },
    )
}

/**
 * A comment row. Tapping the avatar opens the commenter's page; in a tree hole a locked commenter
 * asks for an unlock first.
 */
@Composable
internal fun CommentItemContent(
    comment: DynamicComment,
    isTreeHole: Boolean,
    onRequestUnlockCommentProfile: (DynamicComment) -> Unit,
    context: Context,
    onToggleLikeComment: (DynamicComment) -> Unit,
) {
    DynamicCommentCard(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth(),
        model = comment,
        isTreeHole = isTreeHole,
        onTapAvatar = {
            if (isTreeHole && comment.is_locked) {
                onRequestUnlockCommentProfile(comment)
            } else {
                UserMainPageActivity.forward(context, comment.user_id)
            }
        },
        onToggleLike = { onToggleLikeComment(comment) },
    )
}
