/*
 * Fills a lazy list with one tappable card per comment of the dynamic held in detail. It reads the
 * loaded result each time it is invoked. A tap writes the comment into the shared replyTo state,
 * and the card's like toggle goes to opLikeComment.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.api.Dynamic
import com.selvovel.nuanxin.api.DynamicComment
import com.selvovel.nuanxin.composables.AsyncValue

private class DynamicCommentsListContent(
    private val detail: AsyncValue<Dynamic?>,
    private val replyTo: MutableState<DynamicComment?>,
    private val opLikeComment: (DynamicComment) -> Unit
) : (LazyListScope) -> Unit {

    override fun invoke(lazyColumn: LazyListScope) {
        val data = detail.data.value.result
        // If the result, its pinglun_list or that list's data is null, the list is empty, so no
        // items are added.
        val comments = data?.pinglun_list?.data ?: emptyList<DynamicComment>()
        lazyColumn.items(comments) { comment ->
            // Tapping a comment selects it as the one being replied to.
            TouchableOpacity(onClick = { replyTo.value = comment }) {
                DynamicCommentCard(
                    modifier = Modifier.fillMaxWidth(),
                    model = comment,
                    onToggleLike = { opLikeComment(comment) }
                )
            }
        }
    }
}
