/*
 * Draws the row at a given index as a RankCard with a one-based rank, so index 0 shows as rank 1,
 * plus a chat action for that row's item.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.selvovel.nuanxin.api.RankListItem

class RankItemContent(
    private val items: List<RankListItem>,
    private val onChat: (RankListItem) -> Unit
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        val item = items[index]
        // The keyed remember keeps the same chat action across recompositions until onChat or the
        // item changes.
        RankCard(
            index + 1,
            item,
            remember(onChat, item) { RankCardChatAction(onChat, item) },
        )
    }
}
