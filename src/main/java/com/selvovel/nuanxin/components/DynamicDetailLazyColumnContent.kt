/*
 * Returns a builder that fills a lazy list with a detail header followed by one tappable row per
 * comment. The header shows dynamicItem, while the comment rows are read from dynamic, so the two
 * parameters are used separately. Tapping a row sets commentParent and commentDialogVisibility,
 * the two states that a submit callback such as CommentSubmitHandler reads and then resets. Other
 * actions, such as liking, unlocking profiles and sending gifts, are passed through unchanged to
 * the header or the rows.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import coil.ImageLoader
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.api.Dynamic
import com.selvovel.nuanxin.api.DynamicComment

@Composable
private fun DynamicDetailLazyColumnContent(
    dynamic: Dynamic,
    isTreeHole: Boolean,
    dynamicItem: Dynamic,
    imageLoader: ImageLoader,
    onFlirt: () -> Unit,
    onTapImage: (imagePath: String, images: List<String>) -> Unit,
    onToggleLikeDynamic: () -> Unit,
    commentDialogVisibility: MutableState<Boolean>,
    onSendGift: (receiverId: Dynamic) -> Unit,
    onRequestUnlockPublisherProfile: (dynamic: Dynamic) -> Unit,
    commentParent: MutableState<DynamicComment?>,
    onRequestUnlockCommentProfile: (comment: DynamicComment) -> Unit,
    context: Context,
    onToggleLikeComment: (comment: DynamicComment) -> Unit,
): (LazyListScope) -> Unit {
    // Nothing is emitted until the returned function is called with a LazyListScope, for example
    // inside a LazyColumn content block.
    return { lazyColumn ->
        lazyColumn.item {
            // Added as a single item before the comments, so it always sits at the top of the
            // list.
            DynamicDetailHeader(
                isTreeHole = isTreeHole,
                dynamic = dynamicItem,
                imageLoader = imageLoader,
                onFlirt = onFlirt,
                onTapImage = onTapImage,
                onToggleLikeDynamic = onToggleLikeDynamic,
                commentDialogVisibility = commentDialogVisibility,
                onSendGift = onSendGift,
                onRequestUnlockPublisherProfile = onRequestUnlockPublisherProfile,
            )
        }

        // A null pinglun_list or null data gives an empty list, so only the header is shown.
        val comments = dynamic.pinglun_list?.data.orEmpty()
        lazyColumn.items(
            items = comments,
        ) { comment ->
            TouchableOpacity(
                onClick = {
                    // Reply to this comment: remember it as the parent and open the comment dialog
                    commentParent.value = comment
                    commentDialogVisibility.value = true
                },
            ) {
                // Only the reply tap is handled here; liking and profile unlocking are handed
                // straight to the row.
                CommentItemContent(
                    comment = comment,
                    isTreeHole = isTreeHole,
                    onRequestUnlockCommentProfile = onRequestUnlockCommentProfile,
                    context = context,
                    onToggleLikeComment = onToggleLikeComment,
                )
            }
        }
    }
}
