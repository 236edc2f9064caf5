/*
 * Content-type lookup over rank items that returns null for every valid index.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.RankListItem

class RankItemsContentType(
    private val items: List<RankListItem>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // An out-of-range index throws here before anything is returned.
        items[index]
        // Items carry no content type.
        return null
    }
}
