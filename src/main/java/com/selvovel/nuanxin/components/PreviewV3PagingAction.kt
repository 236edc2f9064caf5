package com.selvovel.nuanxin.components

import androidx.compose.foundation.lazy.LazyListState
import com.selvovel.nuanxin.PagingState

// No-op paging callback for the visiting record list preview.
private object PreviewV3PagingAction : (PagingState<LazyListState>, Int) -> Unit {
    /**
     * Ignores both arguments, so the preview never starts or completes a page load.
     */
    override fun invoke(state: PagingState<LazyListState>, page: Int) {
    }
}
