/*
 * Jumps the pager straight to the given page index, without animation.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PagerScrollToPageAction(private val coroutine: CoroutineScope, private val pagerState: PagerState) : (Int) -> Unit {
    override fun invoke(index: Int) {
        // scrollToPage suspends, so it is launched on the scope and invoke returns before the
        // scroll has happened.
        coroutine.launch {
            pagerState.scrollToPage(index)
        }
    }
}
