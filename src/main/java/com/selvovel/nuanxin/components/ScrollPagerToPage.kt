package com.selvovel.nuanxin.components

import androidx.compose.foundation.pager.PagerState

/**
 * Jumps without animation; call from a coroutine since it suspends.
 */
suspend fun scrollPagerToPage(pagerState: PagerState, page: Int) {
    pagerState.scrollToPage(page)
}
