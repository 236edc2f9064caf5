/*
 * Shows one titled section card listing the user's received gifts in a horizontal row. The title
 * carries the total count over all gifts. Each cell is a tappable column that passes its gift to
 * the callback.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.selvovel.nuanxin.api.UserReceivedGift
import com.selvovel.nuanxin.api.UserReceivedGiftList

/**
 * The gift wall of a user's home page: each gift the user received with its count; a tap hands
 * that gift to [onSendGift], to send the same one.
 */
@Composable
fun UserReceivedGifts(
    modifier: Modifier = Modifier,
    gifts: UserReceivedGiftList,
    onSendGift: (UserReceivedGift) -> Unit,
) {
    // The title totals every gift's num, so gifts with num 3 and 2 give "礼物墙 (5)". An empty list
    // gives "(0)".
    UserHomeSection(modifier, "礼物墙 (${gifts.sumOf { it.num }})") {
        // The empty line sits above the row, which is still added but has no cells.
        if (gifts.isEmpty()) UserHomeSectionEmpty("还没有收到礼物")
        LazyRow(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // One cell per gift. A tap hands that same gift to onSendGift.
            items(gifts) { gift ->
                Column(Modifier.clickable { onSendGift(gift) }, horizontalAlignment = Alignment.CenterHorizontally) {
                    AsyncImage(gift.icon_image, null, Modifier.size(48.dp))
                    // A null name shows as an empty line, kept to one line.
                    Text(gift.name ?: "", color = Color.White.copy(alpha = 0.8f), fontSize = 12.sp, maxLines = 1)
                    Text("x${gift.num}", color = Color.White.copy(alpha = 0.6f), fontSize = 12.sp)
                }
            }
        }
    }
}
