/*
 * Builds a tappable lazy grid cell showing the send-gift icon over a one-line label, and passes
 * taps to onSendGift.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.VerticalCompoundText

@Composable
fun LazyGridItemScope.SendGiftItem(
    onSendGift: () -> Unit,
) {
    TouchableOpacity(
        contentAlignment = Alignment.Center,
        onClick = remember(onSendGift) { { onSendGift() } },
    ) {

        VerticalCompoundText(icon = R.mipmap.ic_call_send_gift) {
            // Kept on a single line and cut with an ellipsis when the cell is too narrow.
            Text(
                text = "赠送礼物",
                color = Color.White,
                fontSize = 14.sp,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1,
            )
        }
    }
}
