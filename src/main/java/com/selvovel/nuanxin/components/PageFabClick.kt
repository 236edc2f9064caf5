package com.selvovel.nuanxin.components

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The centre button: opens the publish page (page 2); on that page it cancels back to 广场 (page 1),
 * where a published dynamic also lands.
 */
fun PageFabClick(scope: CoroutineScope, pagerState: PagerState): () -> Unit = {
    scope.launch { pagerState.scrollToPage(if (pagerState.currentPage == 2) 1 else 2) }
}
