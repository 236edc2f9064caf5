/*
 * Shows one FunctionItem as its icon plus a single-line title through VerticalCompoundText. The
 * item fills the available width, with 8dp of vertical padding and no horizontal padding.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.selvovel.nuanxin.VerticalCompoundText

@Composable
private fun FunctionCompoundItem(item: FunctionItem) {
    VerticalCompoundText(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 0.dp, vertical = 8.dp),
        icon = item.icon,
    ) {
        FunctionTitleText(item)
    }
}
