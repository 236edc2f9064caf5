/*
 * Builds a comment form from the current text and reply target and hands it to opCreateComment. It
 * reads both states each time it is invoked, so it sends their latest values.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState
import com.selvovel.nuanxin.api.CreateCommentForm
import com.selvovel.nuanxin.api.Dynamic
import com.selvovel.nuanxin.api.DynamicComment

private class SubmitComment(
    private val opCreateComment: (CreateCommentForm) -> Unit,
    private val dynamic: Dynamic,
    private val commentText: MutableState<String>,
    private val replyTo: MutableState<DynamicComment?>
) : () -> Unit {

    override fun invoke() {
        // 0 when no comment is selected as reply target.
        val parentId = replyTo.value?.id ?: 0
        // The text is sent as it is, including an empty string.
        opCreateComment(
            CreateCommentForm(
                dynamicId = dynamic.id,
                content = commentText.value,
                parentCommentId = parentId
            )
        )
    }
}
