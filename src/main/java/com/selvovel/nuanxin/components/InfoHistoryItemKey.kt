/*
 * Turns a per-record key function into an index-based key lookup over items, for lazy list item
 * keys.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.MangheInfoRecord

class InfoHistoryItemKey(private val key: (MangheInfoRecord) -> Any, private val items: List<MangheInfoRecord>) : (Int) -> Any {
    override fun invoke(p1: Int) = key(items[p1])
}
