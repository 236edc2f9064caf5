/*
 * Reports a finished page load to the shared paging state, pairing the page fixed at construction
 * with the loaded item count.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.lazy.LazyListState

import com.selvovel.nuanxin.PagingState

internal class CompleteLoadMore(
    private val state: PagingState<LazyListState>,
    private val page: Int) : (Int) -> Unit {
    override fun invoke(itemCount: Int) {
        state.completeLoadMore(page, itemCount)
    }
}
