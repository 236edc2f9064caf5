/*
 * Turns an (index, item) key function into the index-only key lambda that a lazy list expects,
 * looking up the item first.
 */
package com.selvovel.nuanxin.components

import com.luck.picture.lib.entity.LocalMedia

class MediaItemKey(
    private val key: (index: Int, item: LocalMedia) -> Any,
    private val items: List<LocalMedia>
) : (Int) -> Any {
    override fun invoke(p1: Int): Any {
        val item = items[p1]
        return key.invoke(p1, item)
    }
}
