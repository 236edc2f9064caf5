/*
 * Jumps the pager to a page without animation. scrollToPage suspends, so each call launches its
 * own coroutine in the given scope.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class ScrollToPageLauncher(
    private val scope: CoroutineScope,
    private val pagerState: PagerState,
) : Function1<Int, Unit> {
    override operator fun invoke(page: Int) {
        this.scope.launch {
            this@ScrollToPageLauncher.pagerState.scrollToPage(page)
        }
    }
}
