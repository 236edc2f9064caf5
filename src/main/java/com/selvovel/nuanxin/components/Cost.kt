package com.selvovel.nuanxin.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import com.selvovel.nuanxin.api.SocialUser

/**
 * The price per minute of a call in room [roomId] with [other]: what I pay when I am the
 * [operator] (the side that is charged), what the other side pays otherwise.
 */
@Composable
fun Cost(roomId: Int, other: SocialUser, operator: Boolean) {
    val price = if (LocalCallType.current == 2) other.shipin_price else other.yuyin_price
    if (price <= 0f) return
    Text(
        text = if (operator) "接通后将按 ${price.toInt()}钻石/分钟 扣费" else "接通后对方将按 ${price.toInt()}钻石/分钟 付费",
        color = Color(0xFFFFE477),
        fontSize = 12.sp,
    )
}
