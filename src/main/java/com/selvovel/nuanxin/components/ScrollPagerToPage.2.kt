package com.selvovel.nuanxin.components

import androidx.compose.foundation.pager.PagerState

/**
 * Jumps without animation; it suspends, so it must run in a coroutine.
 */
suspend fun scrollPagerToPage(pagerState: PagerState, page: Int) {
    pagerState.scrollToPage(page)
}
