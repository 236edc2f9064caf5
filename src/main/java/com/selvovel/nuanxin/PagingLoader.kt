/*
 * Infinite-scroll wrappers for Compose lists, grids, staggered grids and pagers share one trigger:
 * a derived state tracks the index of the last visible item, and each time that index changes to
 * the final item while no load is running, the wrapper sets the PagingState's loading flag and
 * calls onLoadMore with the page to fetch. Nothing here clears loading or changes page, so the
 * caller's onLoadMore path has to do both, or no further load is ever requested. The V2 variants
 * also draw a pull-to-refresh indicator over the content when a refresh callback is given.
 */
package com.selvovel.nuanxin

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * Yields 0 when nothing is visible, the same value as a list showing only item 0, and the load
 * guards skip both cases. remember has no key, so the derived state keeps reading the state object
 * from the first composition.
 */
@Composable
fun rememberLastVisibleItem(listState: LazyListState) = remember {
    // derivedStateOf lets readers update only when the index changes, not on every scroll frame.
    derivedStateOf {
        listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
    }
}

@Composable
fun rememberLastVisibleItem(gridState: LazyGridState) = remember {
    derivedStateOf {
        gridState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
    }
}

@Composable
fun rememberLastVisibleItem(gridState: LazyStaggeredGridState) = remember {
    derivedStateOf {
        gridState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
    }
}

/**
 * Pagers expose visiblePagesInfo instead of visibleItemsInfo; the 0 fallback is the same.
 */
@Composable
fun rememberLastVisibleItem(pagerState: PagerState) = remember {
    derivedStateOf {
        pagerState.layoutInfo.visiblePagesInfo.lastOrNull()?.index ?: 0
    }
}

/**
 * Built once with loading false; page and listState passed in later compositions are ignored
 * because remember has no key.
 */
@Composable
fun <T> rememberPagingState(page: Int = 1, listState: T) = remember {
    PagingState(page, false, listState)
}

@Composable
fun PagingList(
    pagingState: PagingState<LazyListState>,
    onLoadMore: (PagingState<LazyListState>, nextPage: Int) -> Unit,
    content: @Composable () -> Unit,
) {
    val listState = pagingState.scrollableState
    val lastVisibleItemIndex = rememberLastVisibleItem(listState)
    // Keyed on the index, so the check reruns only when the last visible index changes. With 20
    // items and index 19 == 20 - 1, onLoadMore gets page + 1. If a load ends while the end stays
    // in view, the check does not rerun until the index moves.
    LaunchedEffect(lastVisibleItemIndex.value) {
        if (!pagingState.loading
            && lastVisibleItemIndex.value > 0
            && lastVisibleItemIndex.value == listState.layoutInfo.totalItemsCount - 1
        ) {
            // Set before the callback so index changes during the load see loading true and do not
            // request the same page again.
            pagingState.loading = true
            onLoadMore(pagingState, pagingState.page + 1)
        }
    }
    content()
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun V2PagingList(
    pagingState: PagingState<LazyListState>,
    refreshing: Boolean = false,
    onRefresh: (() -> Unit)? = null,
    onLoadMore: (PagingState<LazyListState>, nextPage: Int) -> Unit,
    content: @Composable (PullRefreshState) -> Unit,
) {
    val listState = pagingState.scrollableState
    val lastVisibleItemIndex = rememberLastVisibleItem(listState)
    // With no onRefresh, an empty lambda fills the required argument and no indicator is drawn
    // below.
    val pullRefreshState = rememberPullRefreshState(refreshing, onRefresh ?: {})
    LaunchedEffect(lastVisibleItemIndex.value) {
        if (!pagingState.loading
            && lastVisibleItemIndex.value > 0
            && lastVisibleItemIndex.value == listState.layoutInfo.totalItemsCount - 1
        ) {
            pagingState.loading = true
            onLoadMore(pagingState, pagingState.page + 1)
        }
    }
    // The indicator comes after content so it is drawn on top, centred at the top edge.
    Box(Modifier, contentAlignment = Alignment.TopStart) {
        content(pullRefreshState)
        onRefresh?.let {
            PullRefreshIndicator(refreshing, pullRefreshState, Modifier.align(Alignment.TopCenter),
                contentColor = Color(0xFFFF5700))
        }
    }
}

@Composable
fun PagingGrid(
    pagingState: PagingState<LazyGridState>,
    onLoadMore: (PagingState<LazyGridState>, nextPage: Int) -> Unit,
    content: @Composable () -> Unit,
) {
    val gridState = pagingState.scrollableState
    val lastVisibleItemIndex = rememberLastVisibleItem(gridState)
    // Same trigger as the list version, counted against the grid's totalItemsCount.
    LaunchedEffect(lastVisibleItemIndex.value) {
        if (!pagingState.loading
            && lastVisibleItemIndex.value > 0
            && lastVisibleItemIndex.value == gridState.layoutInfo.totalItemsCount - 1
        ) {
            pagingState.loading = true
            onLoadMore(pagingState, pagingState.page + 1)
        }
    }
    content()
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun V2PagingGrid(
    pagingState: PagingState<LazyGridState>,
    refreshing: Boolean = false,
    onRefresh: (() -> Unit)? = null,
    onLoadMore: (PagingState<LazyGridState>, nextPage: Int) -> Unit,
    content: @Composable (PullRefreshState) -> Unit,
) {
    val gridState = pagingState.scrollableState
    val lastVisibleItemIndex = rememberLastVisibleItem(gridState)
    val pullRefreshState = rememberPullRefreshState(refreshing, onRefresh ?: {})
    LaunchedEffect(lastVisibleItemIndex.value) {
        if (!pagingState.loading
            && lastVisibleItemIndex.value > 0
            && lastVisibleItemIndex.value == gridState.layoutInfo.totalItemsCount - 1
        ) {
            pagingState.loading = true
            onLoadMore(pagingState, pagingState.page + 1)
        }
    }
    Box(Modifier, contentAlignment = Alignment.TopStart) {
        content(pullRefreshState)
        onRefresh?.let {
            PullRefreshIndicator(refreshing, pullRefreshState, Modifier.align(Alignment.TopCenter),
                contentColor = Color(0xFFFF5700))
        }
    }
}

@Composable
fun PagingStaggeredGrid(
    pagingState: PagingState<LazyStaggeredGridState>,
    onLoadMore: (PagingState<LazyStaggeredGridState>, nextPage: Int) -> Unit,
    content: @Composable () -> Unit,
) {
    val gridState = pagingState.scrollableState
    val lastVisibleItemIndex = rememberLastVisibleItem(gridState)
    // Same trigger as the list version, using the staggered grid's layout info.
    LaunchedEffect(lastVisibleItemIndex.value) {
        if (!pagingState.loading
            && lastVisibleItemIndex.value > 0
            && lastVisibleItemIndex.value == gridState.layoutInfo.totalItemsCount - 1
        ) {
            pagingState.loading = true
            onLoadMore(pagingState, pagingState.page + 1)
        }
    }
    content()
}

/**
 * Derives the next page from the pager's page count instead of pagingState.page; pageSize is a
 * divisor here, so it must not be 0.
 */
@Composable
fun PagingPager(
    pageSize: Int,
    pagingState: PagingState<PagerState>,
    onLoadMore: (PagingState<PagerState>, nextPage: Int) -> Unit,
    content: @Composable () -> Unit,
) {
    val pagerState = pagingState.scrollableState
    val lastVisibleItemIndex = rememberLastVisibleItem(pagerState)
    // Only a completely filled last page can be followed by another one
    val maybeNextPage = remember { { pagerState.pageCount % pageSize == 0 } }
    // Both lambdas are remembered but read pageCount when called. With pageSize 10 and 30 pages,
    // 30 % 10 == 0 and the next page is 30 / 10 + 1 = 4; with 25 pages, 25 % 10 == 5 and no load
    // starts.
    val nextPage = remember { { pagerState.pageCount / pageSize + 1 } }
    // An empty pager passes the modulo test (0 % pageSize == 0) but fails the index > 0 check.
    LaunchedEffect(lastVisibleItemIndex.value) {
        if (!pagingState.loading
            && maybeNextPage()
            && lastVisibleItemIndex.value > 0
            && lastVisibleItemIndex.value == pagerState.pageCount - 1
        ) {
            pagingState.loading = true
            onLoadMore(pagingState, nextPage())
        }
    }
    content()
}
