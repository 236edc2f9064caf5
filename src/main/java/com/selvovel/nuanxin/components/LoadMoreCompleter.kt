/*
 * Callback tied to one page number that reports a finished load-more to PagingState, passing on
 * the received item count.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.lazy.LazyListState
import com.selvovel.nuanxin.PagingState

private class LoadMoreCompleter(
    private val state: PagingState<LazyListState>,
    private val page: Int
) : (Int) -> Unit {
    override fun invoke(count: Int) {
        state.completeLoadMore(page, count)
    }
}
