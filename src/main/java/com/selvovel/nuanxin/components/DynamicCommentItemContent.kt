/*
 * Renders one comment as a DynamicCommentCard with fixed horizontal padding, wrapped in a
 * composable lambda object. The first callback leads either to an unlock request or to
 * UserMainPageActivity, and the trailing callback hands this comment to the like toggle.
 */
package com.selvovel.nuanxin.components

import android.content.Context

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.selvovel.nuanxin.api.DynamicComment

private class DynamicCommentItemContent(
    private val comment: DynamicComment,
    private val isTreeHole: Boolean,
    private val onRequestUnlockCommentProfile: (DynamicComment) -> Unit,
    private val context: Context,
    private val onToggleLikeComment: (DynamicComment) -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        DynamicCommentCard(
            Modifier
                .padding(horizontal = 16.dp, vertical = 0.dp)
                .fillMaxWidth(),
            comment,
            isTreeHole,
            {
                // Only a locked comment in tree-hole mode asks for an unlock. Every other case,
                // including an unlocked tree-hole comment, forwards to UserMainPageActivity with
                // the comment's user_id.
                if (isTreeHole && comment.is_locked) {
                    onRequestUnlockCommentProfile(comment)
                } else {
                    UserMainPageActivity.forward(context, comment.user_id)
                }
            }
        ) {
            onToggleLikeComment(comment)
        }
    }
}
