/*
 * Wraps a V2AsyncListLoader of Dynamic items as a two-argument callback that asks the loader to
 * load more for a page.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.pager.PagerState

import com.selvovel.nuanxin.PagingState
import com.selvovel.nuanxin.api.Dynamic
import com.selvovel.nuanxin.composables.V2AsyncListLoader

internal class LoadMoreHandler(private val videosLoader: V2AsyncListLoader<Dynamic>) :
    (PagingState<PagerState>, Int) -> Unit {
    override fun invoke(s: PagingState<PagerState>, page: Int) {
        // The loader takes the page first and the paging state second, the reverse of this
        // callback's order.
        videosLoader.loadMore(page, s)
    }

}
