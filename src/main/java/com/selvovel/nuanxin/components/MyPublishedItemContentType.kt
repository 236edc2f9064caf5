/*
 * The same index-to-record content-type adapter as the info history one, but over the published
 * records in items.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.MangheFaRecord

class MyPublishedItemContentType(private val contentType: (Any?) -> Any?, private val items: List<MangheFaRecord>) : (Int) -> Any? {
    override fun invoke(p1: Int) = contentType(items[p1])
}
