/*
 * Shows a header image, a two-tab row and a horizontal pager in which each page renders a
 * pull-to-refresh, paged feed of dynamics through DynamicList. MainTabDynamics owns the comment
 * flow. A list item's request stores the target Dynamic and opens a bottom sheet, and the sheet's
 * submit builds a CreateCommentForm, shows a HUD and hands the form to submitComment on an IO
 * coroutine. DynamicList gets its rows from useDynamics and reloads on pull or when the
 * modifications counter changes. After toggleLike returns, it patches the like fields into the
 * loader's data. Image taps become a URI list plus a start index for MediaPreviewActivity.
 */
package com.selvovel.nuanxin.components

import android.net.Uri
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.selvovel.nuanxin.AppState
import com.selvovel.nuanxin.CreateCommentDialog
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.PagingList
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.StatusBarHolder
import com.selvovel.nuanxin.TheBottomSheet
import com.selvovel.nuanxin.TheScrollableTabRow
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.api.BannerItem
import com.selvovel.nuanxin.api.CreateCommentForm
import com.selvovel.nuanxin.api.DYNAMIC_SCENE_NORMAL
import com.selvovel.nuanxin.api.Dynamic
import com.selvovel.nuanxin.api.InteractionForm
import com.selvovel.nuanxin.api.SocialUser
import com.selvovel.nuanxin.api.toggleLike
import com.selvovel.nuanxin.base.Coroutines
import com.selvovel.nuanxin.composables.useDynamics
import com.selvovel.nuanxin.rememberPagingState
import com.selvovel.nuanxin.utils.coilImageLoader
import com.selvovel.nuanxin.utils.showHud
import kotlinx.coroutines.launch

/**
 * Hosts both feeds and the single comment sheet they share; the callbacks are passed down
 * unchanged to every DynamicList item.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun MainTabDynamics(
    modifier: Modifier = Modifier,
    onFlirt: (SocialUser) -> Unit = {},
    onViewDynamicDetail: (Dynamic) -> Unit = {},
    topBanners: List<BannerItem> = emptyList()
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    // Label order must match the page indices handled in the when below, because the pager's page
    // count is taken from this array's size.
    val tabNames = remember {
        arrayOf("最新", "关注")
    }

    val pagerState = rememberPagerState { tabNames.size }

    // Remembered once, so it keeps the context from the first composition; the HUD appears on the
    // caller's thread before the network work moves to IO.
    val onDoCreateComment = remember {
        { form: CreateCommentForm ->
            showHud(context)
            Coroutines.io {
                submitComment(form, context)
            }
        }
    }

    val onPreviewImages = remember {
        { current: String, all: List<String> ->
            val activity = context
            // For all = [a, b, c] and current = b the index is 1; a current URL not in the list
            // yields -1, which is passed on as is.
            val currentOne = all.indexOf(current)
            val uris = all.map { Uri.parse(it) }
            MediaPreviewActivity.forward(activity, currentOne, uris)
        }
    }

    // Both states gate the sheet below; it shows only while the flag is true and a target dynamic
    // is set.
    val createCommentDialogOpening = remember { mutableStateOf(false) }
    val theWorkingOnDynamic = remember { mutableStateOf<Dynamic?>(null) }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // Drawn first, so it sits behind the column; at a width of 375dp it is 184dp tall.
        MipmapImage(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(375f / 184f),
            id = R.mipmap.bg_list_header1,
            contentScale = ContentScale.FillWidth
        )

        // Receives the caller's modifier a second time, the same one already applied to the Box.
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            StatusBarHolder()

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 0.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The selected tab follows pagerState.currentPage, so swiping also moves the tab
                // highlight; scrollToPage is a suspend call, hence the coroutine, and it jumps
                // without animation.
                TheScrollableTabRow(
                    modifier = Modifier.weight(1f),
                    tabs = tabNames,
                    tabSpacing = 24.dp,
                    backgroundColor = Color.Transparent,
                    selectedColor = Color(0xFFFF5700),
                    unselectedAlpha = 0.7f,
                    selectedTabIndex = pagerState.currentPage,
                    onSelectTab = { page ->
                        scope.launch {
                            pagerState.scrollToPage(page)
                        }
                    }
                )

                TouchableOpacity(
                    onClick = {
                        CreateDynamicActivity.forward(context)
                    }
                ) {
                    // The package name alone chooses which create icon is shown.
                    MipmapImage(
                        id =
                            if (context.packageName == "app.chat.by0311") {
                                R.mipmap.ic_create_dynamic_0311
                            } else {
                                R.mipmap.ic_dynamic_create
                            }
                    )
                }
            }

            HorizontalPager(
                state = pagerState,
                pageContent = {
                    when (it) {
                        // Only the first page gets the top banners. Both pages read the same
                        // modifications counter, so one increment reloads both lists.
                        0 -> {
                            DynamicList(
                                modifier = Modifier.fillMaxSize(),
                                category = "latest",
                                modifications = AppState.latestDynamicModifications.intValue,
                                showFlirtButton = context.packageName != "app.chat.by0311",
                                showGreetButton = context.packageName == "app.chat.by0311",
                                topBanners = topBanners,
                                onTapMedia = onPreviewImages,
                                onFlirt = onFlirt,
                                onViewDetail = onViewDynamicDetail,
                                onRequestCreateComment = remember {
                                    { dynamic: Dynamic ->
                                        theWorkingOnDynamic.value = dynamic
                                        // The target is stored before the flag is raised, so the
                                        // guard below never finds the flag true with a stale or
                                        // null target from this path.
                                        createCommentDialogOpening.value = true
                                    }
                                }
                            )
                        }
                        1 -> {
                            DynamicList(
                                modifier = Modifier.fillMaxSize(),
                                category = "focusing",
                                modifications = AppState.latestDynamicModifications.intValue,
                                showFlirtButton = context.packageName != "app.chat.by0311",
                                showGreetButton = context.packageName == "app.chat.by0311",
                                onTapMedia = onPreviewImages,
                                onFlirt = onFlirt,
                                onViewDetail = onViewDynamicDetail,
                                onRequestCreateComment = remember {
                                    { dynamic: Dynamic ->
                                        theWorkingOnDynamic.value = dynamic
                                        createCommentDialogOpening.value = true
                                    }
                                }
                            )
                        }
                    }

                },
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
            )
        }
    }

    // The !! in onSubmit relies on this guard: the sheet content exists only while a target is
    // set.
    if (createCommentDialogOpening.value && theWorkingOnDynamic.value != null) {
        TheBottomSheet(
            visibleState = createCommentDialogOpening
        ) {
            // Remembered inside the sheet content, but it reads theWorkingOnDynamic at call time,
            // so it uses whichever dynamic is current when the user submits.
            val onSubmit = remember {
                { value: String ->
                    onDoCreateComment(
                        CreateCommentForm(
                            dynamicId = theWorkingOnDynamic.value!!.id,
                            content = value
                        )
                    )
                    // Clearing both states makes the guard above false on the next recomposition,
                    // which removes the sheet.
                    theWorkingOnDynamic.value = null
                    createCommentDialogOpening.value = false
                }
            }
            CreateCommentDialog(
                callback = onSubmit
            )
        }
    }
}

/**
 * Renders one feed category, optionally preceded by a banner row. Item actions are forwarded to
 * DynamicItem, except for likes, which are handled here.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun DynamicList(
    modifier: Modifier = Modifier,
    category: String,
    modifications: Int = 0,
    showStatus: Boolean = false,
    showFlirtButton: Boolean = true,
    showGreetButton: Boolean = false,
    showDeleteButton: Boolean = false,
    topBanners: List<BannerItem> = emptyList(),
    onTapMedia: ((current: String, all: List<String>) -> Unit)? = null,
    onFlirt: (SocialUser) -> Unit = {},
    onDelete: (Dynamic) -> Unit = {},
    onViewDetail: (Dynamic) -> Unit = {},
    onRequestCreateComment: (Dynamic) -> Unit = {},
) {
    val context = LocalContext.current
    // The same paging state is passed to every load and loadMore call, so refreshes and paging
    // share one list position.
    val pagerState = rememberPagingState(listState = rememberLazyListState())
    // Kept across recompositions; in this function it is used only by the banner row.
    val coilLoader = remember {
        coilImageLoader(context)
    }
    val loader = useDynamics(
        category = category,
        scene = DYNAMIC_SCENE_NORMAL,
    )

    // The indicator's spinning state comes from the loader, so it stops when the loader's
    // refreshing value turns false, not when onRefresh returns.
    val pullState = rememberPullRefreshState(
        refreshing = loader.refreshing.value,
        onRefresh = {
            loader.load(true, pagerState)
        }
    )

    // Runs off the main thread. It sends the toggle, then rebuilds the current list with the
    // returned count and state on the matching entry.
    val onLike: (Dynamic) -> Unit = remember {
        { dynamic: Dynamic ->
            Coroutines.io {
                // The asset type is a fixed 5 for every like sent from this list.
                val interaction = InteractionForm(
                    assetTypeId = 5,
                    assetId = dynamic.id
                )
                try {
                    val result = toggleLike(interaction)
                    val newDynamics = loader.data.value.result.orEmpty().map {
                        // Structural equality picks the entry. If the list was refreshed with
                        // different contents for that dynamic before the response arrived, nothing
                        // matches and no entry changes; identical entries would all be updated.
                        if (it == dynamic) {
                            it!!.copy(
                                dianzan_num = result.likeCount,
                                is_dianzan = result.likeState,
                            )
                        } else {
                            it
                        }
                    }
                    // A new copy is assigned so observers of the state see a change; a failed
                    // toggle skips this and leaves the list untouched.
                    loader.data.value = loader.data.value.copy(result = newDynamics)
                } catch (_: Throwable) {
                }
            }
        }
    }

    // Runs on first composition and again whenever the counter changes. The > 0 check means a
    // counter still at zero triggers no reload.
    LaunchedEffect(modifications) {
        if (modifications > 0) {
            loader.load(true, pagerState)
        }
    }

    // Uses a bare Modifier so that the caller's modifier is applied to the LazyColumn instead.
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // loadMore gets the last visible row index, which counts the banner row when one is
        // present.
        PagingList(
            pagingState = pagerState,
            onLoadMore = { s, lastVisibleItemIndex ->
                loader.loadMore(lastVisibleItemIndex, s)
            },
            content = {
                LazyColumn(
                    modifier = modifier
                        .pullRefresh(pullState),
                    content = {
                        if (topBanners.isNotEmpty()) {
                            // The banner takes the first list slot, but the dynamics block below
                            // indexes its own items from zero, so the offset does not affect
                            // lookups.
                            items(1) {
                                Banners(
                                    items = topBanners,
                                    coilLoader = coilLoader
                                )
                            }
                        }
                        items(
                            count = loader.data.value.result.orEmpty().size,
                            itemContent = {
                                loader.data.value.result.orEmpty()[it]?.let { m: Dynamic ->
                                    DynamicItem(
                                        dynamic = m,
                                        showStatus = showStatus,
                                        showFlirtButton = showFlirtButton,
                                        showGreetButton = showGreetButton,
                                        showDeleteButton = showDeleteButton,
                                        onTapMedia = onTapMedia,
                                        onFlirt = onFlirt,
                                        onDelete = onDelete,
                                        onViewDetail = onViewDetail,
                                        onLike = onLike,
                                        onRequestCreateComment = onRequestCreateComment
                                    )
                                }
                            }
                        )
                    },
                )
            }
        )
        // Drawn after the list so it overlays the top centre of the feed.
        PullRefreshIndicator(
            refreshing = loader.refreshing.value,
            state = pullState,
            modifier = Modifier
                .align(Alignment.TopCenter),
            contentColor = Color(0xFFFF5700)
        )
    }
}

/**
 * Preview with default callbacks and no banners, so only the two feed pages and the header are
 * exercised.
 */
@MainScreensPreview
@Composable
fun PreviewMainTabDynamics() {
    MainTabDynamics(
        modifier = Modifier.fillMaxSize()
    )
}
