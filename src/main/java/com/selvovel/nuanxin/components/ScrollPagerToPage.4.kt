package com.selvovel.nuanxin.components

import androidx.compose.foundation.pager.PagerState

internal suspend fun ScrollPagerToPage(pagerState: PagerState, page: Int) {
    // Jumps straight to the page with no animation; must run inside a coroutine.
    pagerState.scrollToPage(page)
}
