package com.selvovel.nuanxin.components

import com.luck.picture.lib.entity.LocalMedia

class MediaItemContentType(
    private val items: List<LocalMedia>,

    ) : (Int) -> Any? {
    /**
     * A null type puts every item in one shared type. The read still throws on an index out of
     * range.
     */
    override fun invoke(p1: Int): Any? {
        // The item is read, but no content type is given
        items[p1]
        return null
    }
}
