/*
 * Renders a post's comment button label as a composable lambda: the comment icon beside white 14sp
 * text holding the model's pinglun_num count in parentheses.
 */
package com.selvovel.nuanxin.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

import com.selvovel.nuanxin.HorizontalCompoundText
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.api.Dynamic

internal class CommentButtonContent(
    private val model: Dynamic,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        HorizontalCompoundText(
            startIcon = R.mipmap.ic_comment_001
        ) {
            Text(
                text = "评论(" + model.pinglun_num + ")",
                color = Color.White,
                fontSize = 14.sp
            )
        }
    }
}
