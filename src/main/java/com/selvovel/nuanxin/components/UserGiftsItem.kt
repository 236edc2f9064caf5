/*
 * Wraps the received-gifts section as a lazy-list item that holds the gift list and a send-gift
 * callback taking one UserReceivedGift.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.selvovel.nuanxin.VSpacer
import com.selvovel.nuanxin.api.UserReceivedGift
import com.selvovel.nuanxin.api.UserReceivedGiftList

class UserGiftsItem(
    private val gifts: UserReceivedGiftList,
    private val onSendGift: (UserReceivedGift) -> Unit,
) {
    @Composable
    fun LazyItemScope.Content() {
        VSpacer(12.dp)
        // The callback is forwarded as given, so the gift it receives is whichever one
        // UserReceivedGifts passes to it.
        UserReceivedGifts(
            Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 0.dp),
            gifts,
            onSendGift,
        )
    }
}
