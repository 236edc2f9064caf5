package com.selvovel.nuanxin.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.HorizontalCompoundText
import com.selvovel.nuanxin.R

/**
 * One card of a user's home page (the User*Item sections): the title, 查看全部 when [onViewAll]
 * is given, then [content], on the same dark card as the information card.
 */
@Composable
internal fun UserHomeSection(
    modifier: Modifier,
    title: String,
    onViewAll: (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(
        modifier
            .background(Color(0xFF1C1C1E), RoundedCornerShape(16.dp))
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(title, Modifier.weight(1f), color = Color.White, fontSize = 16.sp)
            if (onViewAll != null) {
                HorizontalCompoundText(Modifier.clickable(onClick = onViewAll), endIcon = R.mipmap.ic_arrow_right_white_16) {
                    Text("查看全部", color = Color.White.copy(alpha = 0.6f), fontSize = 12.sp)
                }
            }
        }
        content()
    }
}

/** The grey line a section shows when it has nothing to list. */
@Composable
internal fun UserHomeSectionEmpty(text: String) {
    Text(text, color = Color.White.copy(alpha = 0.6f), fontSize = 13.sp)
}
