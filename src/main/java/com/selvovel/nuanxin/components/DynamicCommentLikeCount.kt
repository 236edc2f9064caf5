/*
 * Shows a comment's dianzan_num as small white text at 60% opacity. It is declared on RowScope, so
 * it can only be called where a RowScope receiver is in scope.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

import com.selvovel.nuanxin.api.DynamicComment

@Composable
private fun RowScope.DynamicCommentLikeCount(model: DynamicComment) {
    Text(text = model.dianzan_num.toString() ,color = Color.White.copy(alpha = 0.6f),
        fontSize = 10.sp,)
}
