/*
 * Wraps a chat callback and one item into a no-argument action that calls onChat with that item.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.RankListItem

class RankCardChatAction(
    private val onChat: (RankListItem) -> Unit,
    private val item: RankListItem
) : () -> Unit {
    override fun invoke() {
        onChat(item)
    }
}
