/*
 * Renders a post's like button label as a composable lambda, pairing a like icon with white 14sp
 * text showing the dianzan_num count.
 */
package com.selvovel.nuanxin.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

import com.selvovel.nuanxin.HorizontalCompoundText
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.api.Dynamic

internal class LikeButtonContent(
    private val model: Dynamic,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        HorizontalCompoundText(
            startIcon = if (model.is_dianzan == 1)
                R.mipmap.ic_like_on_001
            else
                R.mipmap.ic_like_off_001
        ) {
            Text(
                text = "点赞(" + model.dianzan_num + ")",
                color = Color.White,
                fontSize = 14.sp
            )
        }
    }
}
