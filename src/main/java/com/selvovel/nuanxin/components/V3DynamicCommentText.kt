/*
 * Renders a dynamic's comment count as a white 14sp label, in the shape of a content lambda for a
 * Compose row.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

import com.selvovel.nuanxin.api.Dynamic

private class V3DynamicCommentText(
    private val model: Dynamic,
) : (@Composable (RowScope) -> Unit) {
    @Composable
    override fun invoke(rowScope: RowScope) {
        // The count comes from pinglun_num at each composition, so a count of 5 shows as 评论(5).
        Text(
            "评论(${model.pinglun_num})",
            color = Color.White,
            fontSize = 14.sp
        )
    }
}
