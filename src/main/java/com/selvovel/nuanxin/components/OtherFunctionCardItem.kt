/*
 * Composable lambda that renders one FunctionItem through VerticalCompoundText, passing the item's
 * icon and its title text as content.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.selvovel.nuanxin.VerticalCompoundText

private class OtherFunctionCardItem(
    private val item: FunctionItem,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Padding is 8dp top and bottom with none at the sides; content builds a new
        // OtherFunctionTitleText and invokes it at once.
        VerticalCompoundText(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 0.dp, vertical = 8.dp),
            icon = item.icon,
            content = { OtherFunctionTitleText(item)() },
        )
    }
}
