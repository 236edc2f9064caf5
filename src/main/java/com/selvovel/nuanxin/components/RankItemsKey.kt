/*
 * Key lookup that passes an index and its item to a caller-supplied key function, so index 2
 * yields key(2, items[2]).
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.RankListItem

class RankItemsKey(
    private val key: (Int, RankListItem) -> Any,
    private val items: List<RankListItem>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
