package com.selvovel.nuanxin.components

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope

class PageContentScroll(
    private val pagerState: PagerState,
    private val activity: MainActivity,
): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The target page depends on the package name: 1 for com.selvovel.app326, 3 for any other
        // package.
        val page = if (activity.packageName == "com.selvovel.app326") 1 else 3
        pagerState.scrollToPage(page)
    }
}
