/*
 * Item-click callback that accepts a RankListItem and takes no action.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.api.RankListItem

object RankPreviewOnItemClick : (RankListItem) -> Unit {
    override fun invoke(it: RankListItem) {
    }
}
