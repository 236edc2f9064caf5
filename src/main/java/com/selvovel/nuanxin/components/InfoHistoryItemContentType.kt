/*
 * Adapts a per-record content-type function to the index-based form lazy lists take, looking the
 * record up in items by position.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.MangheInfoRecord

class InfoHistoryItemContentType(private val contentType: (Any?) -> Any?, private val items: List<MangheInfoRecord>) : (Int) -> Any? {
    override fun invoke(p1: Int) = contentType(items[p1])
}
