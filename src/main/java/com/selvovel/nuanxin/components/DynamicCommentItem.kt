/*
 * Draws one comment row: the avatar, a flexible middle column with nickname, text and replies, and
 * a like toggle at the end. The row only displays the comment it is given and reports taps through
 * onReply and onLike, which do nothing by default.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.HorizontalCompoundText
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.api.DynamicComment

/**
 * A comment in the light comments panel of a video: tapping the row replies to it, the heart
 * toggles its like. Its replies are listed under it.
 */
@Composable
fun DynamicCommentItem(
    comment: DynamicComment,
    onReply: () -> Unit = {},
    onLike: () -> Unit = {},
) {
    // The whole row is the reply target.
    TouchableOpacity(modifier = Modifier.fillMaxWidth(), onClick = onReply) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            Avatar(url = comment.user_info.avatar.orEmpty(), size = 32.dp)
            // weight(1f) gives the text column all the width left after the avatar and the like
            // button, so long text wraps instead of pushing the heart aside.
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                // A missing nickname shows as ???, and so does a missing reply author below.
                Text(text = comment.user_info.nickname ?: "???", color = Color(0xFF999999), fontSize = 12.sp)
                Text(text = comment.content, color = Color(0xFF333333), fontSize = 14.sp)
                // Each reply is shown as "nickname: content". When huifu_list or its data is null,
                // no reply lines are drawn.
                comment.huifu_list?.data.orEmpty().forEach { reply ->
                    Text(
                        text = "${reply.user_info.nickname ?: "???"}: ${reply.content}",
                        color = Color(0xFF666666),
                        fontSize = 12.sp
                    )
                }
            }
            TouchableOpacity(onClick = onLike) {
                // An is_dianzan of 1 shows the filled heart; any other value shows the empty one.
                HorizontalCompoundText(
                    startIcon = if (comment.is_dianzan == 1) R.mipmap.ic_like_on_001 else R.mipmap.ic_like_off_001
                ) {
                    Text(text = likeCount(comment), color = Color(0xFF999999), fontSize = 12.sp)
                }
            }
        }
    }
}
