/*
 * Renders a dynamic's like count as a white 14sp label, in the shape of a content lambda for a
 * Compose row.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

import com.selvovel.nuanxin.api.Dynamic

private class V3DynamicLikeText(
    private val model: Dynamic,
) : (@Composable (RowScope) -> Unit) {
    @Composable
    override fun invoke(rowScope: RowScope) {
        // The count comes from dianzan_num at each composition, so a count of 12 shows as 点赞(12).
        Text(
            "点赞(${model.dianzan_num})",
            color = Color.White,
            fontSize = 14.sp
        )
    }
}
