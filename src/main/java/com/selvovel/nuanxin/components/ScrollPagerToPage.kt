package com.selvovel.nuanxin.components

import androidx.compose.foundation.pager.PagerState

/**
 * Jumps without animation; call from a coroutine since it suspends.
 */
suspend fun scrollPagerToPage(pagerState: PagerState, page: Int) {
    pagerState.scrollToPage(page)
}

/**
 * The same jump as a function object: ScrollPagerToPage(pagerState, page)() jumps straight to the
 * page with no animation; it suspends, so call it from a coroutine.
 */
class ScrollPagerToPage(
    private val pagerState: PagerState,
    private val index: Int,
) {
    suspend operator fun invoke() {
        pagerState.scrollToPage(index)
    }
}

@JvmName("scrollToPageOf")
internal suspend fun PagerState.scrollPagerToPage(page: Int) {
    // Jumps straight to the page with no animation.
    scrollToPage(page)
}
