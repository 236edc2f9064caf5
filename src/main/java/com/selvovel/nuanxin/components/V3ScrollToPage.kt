/*
 * Moves the pager straight to the given page, without animation, from a coroutine.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.pager.PagerState

suspend fun scrollPagerToPage(
    index: Int,
    pager: PagerState,
) {
    pager.scrollToPage(index)
}
