/*
 * Holds a paging state and a fixed page number, so the paging state can later be told the total
 * once more items finish loading.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.lazy.LazyListState
import com.selvovel.nuanxin.PagingState

private class V3LoadMoreCallback(
    private val stateCallback: PagingState<LazyListState>,
    private val pageCallback: Int,
) : (Int) -> Unit {
    override fun invoke(total: Int) {
        stateCallback.completeLoadMore(pageCallback, total)
    }
}
