/*
 * Renders one grid cell for the label at the index the grid passes in, styled by that label's
 * selected flag. A click reports the index and the inverted flag, so the parent decides whether
 * the state changes. The item list and callback are fixed at construction; the grid supplies only
 * the scope and index.
 */
package com.selvovel.nuanxin

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * 绘制单个标签并在点击时通知父层切换选中态。
 */
private class LabelPickerItemContent(
    private val items: List<LabelOption>,
    private val onItemSelected: (Int, Boolean) -> Unit,
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(p1: LazyGridItemScope, p2: Int) {
        // Indexing throws if p2 is outside items, so the grid's item count must match this list.
        val option = items[p2]
        // A selected label drops the grey outline (0.dp) and gets a solid orange fill, while an
        // unselected one keeps a 1.dp grey outline on a transparent background. A tap on a
        // selected label sends false and a tap on an unselected one sends true.
        TouchableOpacity(
            modifier = Modifier
                .border(
                    if (option.selected) 0.dp else 1.dp,
                    Color(0xFFD0D0D0),
                    RoundedCornerShape(4.dp)
                )
                .background(
                    if (option.selected) Color(0xFFFF5700) else Color.Transparent,
                    RoundedCornerShape(4.dp)
                )
                .padding(horizontal = 0.dp, vertical = 4.dp),
            contentAlignment = Alignment.Center,
            onClick = {
                onItemSelected(p2, !option.selected)
            },
        ) {
            // The value is shown through a string template, so any type prints via toString. It is
            // white on the orange fill and dark grey otherwise.
            Text(
                text = "${option.value}",
                color = if (option.selected) Color.White else Color(0xFF4E4E4E),
                fontSize = 13.sp,
            )
        }
    }
}
