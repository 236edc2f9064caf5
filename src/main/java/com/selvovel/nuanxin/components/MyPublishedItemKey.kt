/*
 * Looks up a published record by index and applies the given key function to it.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.MangheFaRecord

class MyPublishedItemKey(private val key: (MangheFaRecord) -> Any, private val items: List<MangheFaRecord>) : (Int) -> Any {
    override fun invoke(p1: Int) = key(items[p1])
}
