package com.selvovel.nuanxin.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// A labelled clickable profile row with a right-aligned trailing slot.
@Composable
fun ProfileItem(
    modifier: Modifier = Modifier,
    label: String,
    onClick: () -> Unit = {},
    trailing: @Composable RowScope.() -> Unit
) {
    // Clickable sits before padding, so the whole padded row, not just its content, takes the tap.
    Row(
        modifier = modifier
            .clickable { onClick.invoke() }
            .fillMaxWidth()
            .background(color = Color(0xFF191B1D))
            .padding(horizontal = 16.dp, vertical = 20.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        Text(text = label, color = Color.White, fontSize = 16.sp)
        // The weight makes this row fill whatever width the label leaves, so End pins trailing
        // content to the right edge. Wide trailing content is squeezed to that width instead of
        // pushing the label out.
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically,
            content = trailing
        )
    }
}
