/*
 * A white card with rounded corners: the VIP mark, the centred message and the button, stacked
 * 16dp apart. The caller's modifier is applied before the fill, background and padding, so the
 * caller can constrain the card's size but not its background.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.ThePrimaryTextButton

/** The body of the "VIP required" dialog: the VIP mark, the message and a button that runs onOpen. */
@Composable
fun NonVip(
    modifier: Modifier = Modifier,
    message: String = "您当前不是VIP，开通VIP后可使用此功能",
    onOpen: () -> Unit = {},
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(12.dp))
            .padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        MipmapImage(R.mipmap.v3_ic_vip_flag)
        // The message is drawn in 90% black and centred, so a long message wraps into balanced
        // lines.
        Text(text = message, color = Color(0xE6000000), fontSize = 15.sp, textAlign = TextAlign.Center)
        ThePrimaryTextButton(text = "开通VIP", onClick = onOpen)
    }
}
