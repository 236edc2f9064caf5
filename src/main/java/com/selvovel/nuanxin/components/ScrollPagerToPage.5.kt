package com.selvovel.nuanxin.components

import androidx.compose.foundation.pager.PagerState

class ScrollPagerToPage(
    private val pagerState: PagerState,
    private val index: Int,
) {
    /**
     * Jumps without animation; it suspends, so call it from a coroutine.
     */
    suspend operator fun invoke() {
        pagerState.scrollToPage(index)
    }
}
