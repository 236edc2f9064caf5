/*
 * Builds the comment dialog's submit callback, which creates the comment and then hides the dialog
 * and clears the reply parent.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.selvovel.nuanxin.api.DynamicComment

@Composable
private fun CommentSubmitHandler(
    onCreateComment: (commentText: String, parent: DynamicComment?) -> Unit,
    commentParent: MutableState<DynamicComment?>,
    commentDialogVisibility: MutableState<Boolean>,
): (String) -> Unit {
    return { commentText ->
        onCreateComment(commentText, commentParent.value)
        commentDialogVisibility.value = false
        // Cleared only after onCreateComment has read it, so the next submission is top-level
        // unless a comment is tapped again.
        commentParent.value = null
    }
}
