package com.selvovel.nuanxin.components

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.selvovel.nuanxin.TheBottomNavigationBar
import com.selvovel.nuanxin.TheBottomNavigationItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The bottom navigation of the main screen: the selected item follows the pager, and a tap turns
 * the pager to that tab. The bar is transparent so the page background shows through.
 */
fun PageBottomBar(
    tabs: MutableState<List<TheBottomNavigationItem>>,
    pagerState: PagerState,
    scope: CoroutineScope,
): @Composable () -> Unit = {
    TheBottomNavigationBar(
        items = tabs.value,
        selectedTab = pagerState.currentPage,
        onTabChanged = { scope.launch { pagerState.scrollToPage(it) } },
        backgroundColor = Color.Transparent,
    )
}
