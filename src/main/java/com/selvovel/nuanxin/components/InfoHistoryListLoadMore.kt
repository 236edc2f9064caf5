/*
 * Reports a finished load-more for a fixed page to the paging state, passing on the Int it
 * receives.
 */
package com.selvovel.nuanxin.components

import com.selvovel.nuanxin.PagingState

internal class InfoHistoryListLoadMore(private val state: PagingState<androidx.compose.foundation.lazy.LazyListState>, private val page: Int) : (Int) -> Unit {
    override fun invoke(p1: Int) {
    state.completeLoadMore(page, p1)
}
}
