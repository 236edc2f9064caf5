/*
 * Callback that reports a finished load-more of count items for its fixed page to the shared
 * PagingState.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.lazy.LazyListState
import com.selvovel.nuanxin.PagingState

internal class PersonHistoryLoadMore(
    private val state: PagingState<LazyListState>,
    private val page: Int
) : Function1<Int, Unit> {
    override fun invoke(count: Int) {
        state.completeLoadMore(this.page, count)
    }
}
