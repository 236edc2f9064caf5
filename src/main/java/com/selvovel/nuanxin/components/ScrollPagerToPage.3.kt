package com.selvovel.nuanxin.components

import androidx.compose.foundation.pager.PagerState

internal suspend fun PagerState.scrollPagerToPage(page: Int) {
    // Jumps straight to the page with no animation.
    scrollToPage(page)
}
