/*
 * Builds a videos tab as a two-page horizontal pager: the first page shows items one per
 * full-screen vertical page, and the second shows the same items as a two-column grid of cover
 * cards, with a scrollable tab row drawn on top of both. A single list loader created in
 * MainTabVideos is passed to both pages, so both read the same data and refreshing state. Each
 * page wraps its own scroll state in a paging state, hands it to onLoadMore for paging and to
 * loader.load for pull-to-refresh. DynamicVideo draws the text and action overlay for one item,
 * and DynamicVideoCard draws one grid cell.
 */
@file:OptIn(ExperimentalFoundationApi::class, ExperimentalMaterialApi::class)

package com.selvovel.nuanxin.components

import android.app.Activity
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.decode.VideoFrameDecoder
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.StatusBarHolder
import com.selvovel.nuanxin.SystemBars
import com.selvovel.nuanxin.TheScrollableTabRow
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.VSpacer
import com.selvovel.nuanxin.HSpacer
import com.selvovel.nuanxin.VerticalCompoundText
import com.selvovel.nuanxin.HorizontalCompoundText
import com.selvovel.nuanxin.PagingState
import com.selvovel.nuanxin.rememberPagingState
import com.selvovel.nuanxin.PagingPager
import com.selvovel.nuanxin.PagingGrid
import com.selvovel.nuanxin.api.Dynamic
import com.selvovel.nuanxin.api.SocialUser
import com.selvovel.nuanxin.base.Coroutines
import com.selvovel.nuanxin.composables.V2AsyncListLoader
import com.selvovel.nuanxin.composables.v2UseAsyncListLoader
import kotlinx.coroutines.launch

/**
 * Hosts both pages and the tab row; onVideoCall and onFlirt are only forwarded to the first page,
 * while avatar and video taps come from helpers built from the local context.
 */
@Composable
fun MainTabVideos(
    modifier: Modifier = Modifier,
    onVideoCall: ((Dynamic) -> Unit)? = null,
    onFlirt: ((Dynamic) -> Unit)? = null,
) {
    val context = LocalContext.current
    // Scope tied to this composition, needed because animateScrollToPage in the tab click handler
    // is a suspend call.
    val coroutineScope = rememberCoroutineScope()

    // Remembered once, so the tab labels and their count stay fixed for the life of this
    // composable.
    val tabs = remember {
        arrayOf("视频秀", "视频列表")
    }

    // Page count comes from the tab array, so the pager has exactly two pages and page indices 0
    // and 1 match the branches below.
    val pagerState = rememberPagerState { tabs.size }

    // One loader instance for both pages; deps is Unit, so nothing in this composable asks it to
    // reload on recomposition.
    val videosLoader = v2UseAsyncListLoader(
        deps = Unit,
        key = "Videos.List",
        loader = VideosLoaderFn
    )

    // Remembered without keys, so the lambda keeps the videosLoader seen on first composition and
    // is passed unchanged to every page; each tap starts ToggleLikeVideo through Coroutines.io
    // rather than on the composition thread.
    val toggleLikeVideo: (Dynamic) -> Unit = remember {
        { dynamic -> Coroutines.io { ToggleLikeVideo(dynamic, videosLoader) } }
    }

    // The video tab has a dark background, so switch to light status bar icons while it is shown
    if (context is Activity)
        // The key is a constant, so the effect runs once when MainTabVideos enters composition and
        // its onDispose runs only when it leaves, not on page changes or recompositions.
        DisposableEffect(key1 = "") {
            SystemBars.lightStatusBar(context.window, false)
            onDispose {
                SystemBars.lightStatusBar(context.window, true)
            }
        }

    // Children are stacked in order, so the pager is drawn first and the tab column is painted
    // over it.
    Box(modifier, contentAlignment = Alignment.TopStart) {
        HorizontalPager(pagerState, modifier = Modifier.fillMaxSize()) { page ->
            when (page) {
                // The black background set here is applied by MainTabVideoShow to its vertical
                // pager, giving the dark page behind the white overlay text.
                0 -> MainTabVideoShow(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Black),
                    loader = videosLoader,
                    onTapUserAvatar = tapUserAvatar(context),
                    onToggleLike = toggleLikeVideo,
                    onFlirt = onFlirt,
                    onVideoCall = onVideoCall,
                    onLoadMore = loadMoreVideos(videosLoader)
                )

                // topOffset of 36.dp pushes the grid below the tab row, which overlaps this page
                // from above.
                1 -> MainTabVideoList(
                    modifier = Modifier.fillMaxSize(),
                    loader = videosLoader,
                    topOffset = 36.dp,
                    onTapVideo = tapVideo(context),
                    onLoadMore = loadMoreVideos(videosLoader)
                )
            }
        }

        // Overlay column filling the whole tab; it holds only the status bar holder and the tab
        // row.
        Column(
            Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            StatusBarHolder()

            // Colours follow the current page: on page 0 both selected and unselected tabs are
            // white over the black video page, and on page 1 the selected tab is black and the
            // others are black at 0x99 alpha (about 60% opacity) over the light list background.
            TheScrollableTabRow(
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 0.dp)
                    .fillMaxWidth(),
                tabs = tabs,
                tabSpacing = 24.dp,
                backgroundColor = Color.Transparent,
                indicatorColor = Color(0xFFFF5700),
                indicatorWidthFraction = 0.7f,
                selectedColor = if (pagerState.currentPage == 0) Color.White else Color.Black,
                unselectedColor = if (pagerState.currentPage == 0) Color.White else Color(0x99000000),
                selectedTabIndex = pagerState.currentPage,
            ) {
                // Tab clicks scroll the pager with animation to the tapped index; the selected tab
                // then follows pagerState.currentPage on the next recomposition.
                coroutineScope.launch { pagerState.animateScrollToPage(it) }
            }
        }
    }
}

/**
 * Full-screen page: a vertical pager with one item per page, wrapped for paging and
 * pull-to-refresh.
 */
@Composable
private fun MainTabVideoShow(
    modifier: Modifier,
    loader: V2AsyncListLoader<Dynamic>,
    onTapUserAvatar: ((Dynamic) -> Unit)? = null,
    onToggleLike: ((Dynamic) -> Unit)? = null,
    onFlirt: ((Dynamic) -> Unit)? = null,
    onVideoCall: ((Dynamic) -> Unit)? = null,
    onLoadMore: (PagingState<PagerState>, currentPage: Int) -> Unit
) {
    // The page count is read from the loader's current result on each access, so the pager grows
    // as more items load and has zero pages while result is null.
    val pagerState = rememberPagerState {
        loader.data.value.result?.size ?: 0
    }
    // Paging wrapper around the pager state; the same object is passed to loader.load on refresh
    // and to onLoadMore through PagingPager.
    val state = rememberPagingState(listState = pagerState)

    // The indicator shows while loader.refreshing is true, and a pull calls loader.load with this
    // page's paging state.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = loader.refreshing.value,
        onRefresh = { loader.load(pagingState = state) },
    )

    // The outer Box gets a plain Modifier; the caller's modifier, which carries size and
    // background, is applied to the vertical pager instead.
    Box(Modifier, contentAlignment = Alignment.TopStart) {
        // pageSize of 20 is handed to PagingPager together with the callback that loads further
        // items.
        PagingPager(
            pageSize = 20,
            pagingState = state,
            onLoadMore = onLoadMore
        ) {
            // pullRefresh sits on the pager itself, so vertical drags at the first page feed the
            // refresh gesture.
            VerticalPager(
                state = pagerState,
                modifier = modifier
                    .pullRefresh(pullRefreshState),
            ) { page ->
                VideoPagerPage(
                    page,
                    loader,
                    pagerState,
                    { onTapUserAvatar?.invoke(it) },
                    { onToggleLike?.invoke(it) },
                    { onFlirt?.invoke(it) },
                    { onVideoCall?.invoke(it) }
                )
            }
        }

        // Drawn after the pager so the spinner sits above the video at the top centre.
        PullRefreshIndicator(
            refreshing = loader.refreshing.value,
            state = pullRefreshState,
            modifier = Modifier.align(Alignment.TopCenter),
            contentColor = Color(0xFFFF5700)
        )
    }
}

/**
 * Grid page: a light background with a header image, under a paged two-column grid with
 * pull-to-refresh.
 */
@Composable
private fun MainTabVideoList(
    modifier: Modifier,
    loader: V2AsyncListLoader<Dynamic>,
    topOffset: Dp = 0.dp,
    onTapVideo: ((Dynamic) -> Unit)? = null,
    onLoadMore: (PagingState<LazyGridState>, currentPage: Int) -> Unit
) {
    val lazyListState = rememberLazyGridState()
    // Wraps the grid state for PagingGrid, which passes it to onLoadMore, and for loader.load when
    // a pull refresh starts.
    val state = rememberPagingState(listState = lazyListState)
    val context = LocalContext.current

    // Image loader able to decode video frames for the covers
    val imageLoader = remember {
        // Remembered without keys, so it is built once per composition of this page and the same
        // instance is passed to every card in the grid.
        ImageLoader.Builder(context)
            .components {
                add(VideoFrameDecoder.Factory())
            }
            .build()
    }

    val pullRefreshState = rememberPullRefreshState(
        refreshing = loader.refreshing.value,
        onRefresh = { loader.load(pagingState = state) },
    )

    Box(
        modifier.background(Color(0xFFFBF9FC)),
        contentAlignment = Alignment.TopStart
    ) {
        // Header image spanning the full width; an aspect ratio of 750/368 makes it about 176.6.dp
        // tall on a 360.dp wide screen. It is drawn before the column, so the grid scrolls over
        // it.
        MipmapImage(
            R.mipmap.bg_list_header1,
            modifier = Modifier.fillMaxWidth().aspectRatio(750F / 368),
            contentScale = ContentScale.FillWidth
        )
        Column(
            Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            StatusBarHolder()

            // Space matching the overlaid tab row, so the first grid row starts below the tabs.
            VSpacer(height = topOffset)

            // weight(1f) gives this box all height left after the status bar holder and the
            // spacer, so the grid fills the rest of the screen.
            Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                PagingGrid(
                    pagingState = state,
                    onLoadMore = onLoadMore,
                ) {
                    // Two fixed columns with 8.dp between and around them horizontally and 16.dp
                    // between rows; the item content comes from MainTabVideoListContent using the
                    // shared image loader.
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(2),
                        modifier = Modifier
                            .fillMaxSize()
                            .pullRefresh(pullRefreshState),
                        state = lazyListState,
                        contentPadding = PaddingValues(
                            horizontal = 8.dp,
                            vertical = 16.dp,
                        ),
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        content = {
                            MainTabVideoListContent(loader, onTapVideo, imageLoader)
                        },
                    )
                }

                // Inside the weighted box, so the spinner appears at the top of the grid area,
                // below the tabs.
                PullRefreshIndicator(
                    refreshing = loader.refreshing.value,
                    state = pullRefreshState,
                    modifier = Modifier.align(Alignment.TopCenter),
                    contentColor = Color(0xFFFF5700)
                )
            }
        }
    }
}

/**
 * Overlay for one item: text details on the left take the remaining width, and a column of round
 * action buttons sits on the right, with both aligned to the bottom.
 */
@Composable
fun DynamicVideo(
    modifier: Modifier = Modifier,
    model: Dynamic,
    onTapUserAvatar: (() -> Unit)? = null,
    onToggleLike: (() -> Unit)? = null,
    onFlirt: (() -> Unit)? = null,
    onComment: (() -> Unit)? = null,
    onVideoCall: (() -> Unit)? = null,
    showFlirtButton: Boolean = true,
    showAgeGender: Boolean = true,
    showCommentButton: Boolean = false,
    showOnlineStatus: Boolean = false,
) {
    Row(modifier.padding(16.dp), verticalAlignment = Alignment.Bottom) {
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(16.dp)) {
            V3PrettyName(
                user = model.user_info,
                fontSize = 18.sp,
                color = Color.White,
                namePrefix = "@"
            )

            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Shown only when asked for and user_info is present; busy is true when
                // is_kongxian is 0, and online is true when is_zaixian is 1.
                if (showOnlineStatus && model.user_info != null) {
                    val busy = model.user_info.is_kongxian == 0
                    val online = model.user_info.is_zaixian == 1
                    BusyStatusLabel(
                        backgroundColor = Color(0xFFD5D5D5),
                        online = online,
                        busy = busy,
                    )
                }

                if (showAgeGender && model.user_info != null) {
                    AgeGenderChip(
                        user = model.user_info,
                        ageTextColor = Color.White
                    )
                }

                // These two flags are drawn for every item, whatever the user data holds.
                MipmapImage(R.mipmap.flag_real)

                MipmapImage(R.mipmap.flag_id_verified)
            }

            // Content is capped at two lines and cut with an ellipsis.
            Text(
                text = model.content,
                modifier = Modifier.fillMaxWidth(),
                color = Color.White,
                fontSize = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
        }

        Column(
            verticalArrangement = Arrangement.spacedBy(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Keyed on the callback, so the wrapper is rebuilt only when a different lambda is
            // passed; a null callback gives a click that does nothing.
            val onTapUserAvatarIfNotNull = remember<() -> Unit>(onTapUserAvatar) {
                { onTapUserAvatar?.invoke() }
            }

            TouchableOpacity(onClick = onTapUserAvatarIfNotNull) {
                // This local modifier shadows the function parameter only inside this block; a 50
                // percent corner radius turns the 48.dp square into a circle.
                val modifier =
                    Modifier.size(48.dp).clip(RoundedCornerShape(50)).background(
                        Color.LightGray,
                        RoundedCornerShape(50)
                    )
                AsyncImage(
                    model = model.user_info?.avatar,
                    contentDescription = "",
                    modifier = modifier,
                    contentScale = ContentScale.Crop
                )
            }

            val onToggleLikeIfNotNull = remember<() -> Unit>(onToggleLike) {
                { onToggleLike?.invoke() }
            }

            TouchableOpacity(onClick = onToggleLikeIfNotNull) {
                VerticalCompoundText(
                    icon = when (model.is_dianzan) {
                        1 -> R.mipmap.ic_video_like_on
                        else -> R.mipmap.ic_video_like_off
                    },
                ) {
                    Text(text = "${model.dianzan_num}", color = Color.White)
                }
            }

            if (showFlirtButton) {
                val onFlirtIfNotNull = remember<() -> Unit>(onFlirt) {
                    { onFlirt?.invoke() }
                }

                TouchableOpacity(onClick = onFlirtIfNotNull) {
                    VerticalCompoundText(icon = R.mipmap.ic_video_flirt)
                }
            }

            // Off by default; when on, it reuses the flirt icon and shows pinglun_num beneath it.
            if (showCommentButton) {
                val onCommentIfNotNull = remember<() -> Unit>(onComment) {
                    { onComment?.invoke() }
                }

                TouchableOpacity(onClick = onCommentIfNotNull) {
                    VerticalCompoundText(icon = R.mipmap.ic_video_flirt) {
                        Text(text = "${model.pinglun_num}", color = Color.White)
                    }
                }
            }

            val onVideoCallIfNotNull = remember<() -> Unit>(onVideoCall) {
                { onVideoCall?.invoke() }
            }

            // The video call button is always shown; its content comes from
            // mainTabVideosWithTaItem.
            TouchableOpacity(onClick = onVideoCallIfNotNull) {
                mainTabVideosWithTaItem()
            }
        }
    }
}

/**
 * Grid cell for one item: the cover with a play badge, then one line of content, then the avatar,
 * the nickname and the like count.
 */
@Composable
fun DynamicVideoCard(
    modifier: Modifier = Modifier,
    model: Dynamic,
    imageLoader: ImageLoader,
) {
    Card {
        Column(
            modifier = modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(4.dp))
                .background(Color.White, RoundedCornerShape(4.dp))
                .padding(bottom = 10.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                // The cover URL falls back from shipin_fengmian_image to the first images_arr
                // entry, and only then to an empty string. The 3:4 ratio makes a 160.dp wide card
                // about 213.dp tall.
                AsyncImage(
                    model = model.shipin_fengmian_image ?: model.images_arr?.getOrNull(0) ?: "",
                    contentDescription = "",
                    imageLoader = imageLoader,
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(3F / 4F)
                        .background(Color.LightGray),
                    contentScale = ContentScale.Crop
                )

                // Play badge pinned to the cover's top-end corner with a 12.dp inset.
                MipmapImage(
                    R.mipmap.ic_video_play,
                    modifier = Modifier.align(Alignment.TopEnd).padding(top = 12.dp, end = 12.dp)
                )
            }

            // Single line with lineHeight equal to fontSize, so the text row stays exactly 14.sp
            // tall.
            Text(
                text = model.content,
                modifier = Modifier.padding(horizontal = 10.dp, vertical = 0.dp),
                color = Color(0xFF333333),
                fontSize = 14.sp,
                lineHeight = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )

            Row(
                modifier = Modifier.padding(horizontal = 10.dp, vertical = 0.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                AsyncImage(
                    model = model.user_info?.avatar,
                    contentDescription = "",
                    modifier = Modifier
                        .size(20.dp)
                        .clip(RoundedCornerShape(50))
                        .background(Color.LightGray, RoundedCornerShape(50)),
                    contentScale = ContentScale.Crop
                )

                HSpacer(width = 6.dp)

                // Falls back to "???" when user_info or its nickname is null; weight(1F) takes the
                // free width, which pushes the like count to the end of the row.
                Text(
                    text = model.user_info?.nickname ?: "???",
                    modifier = Modifier
                        .weight(1F)
                        .padding(end = 12.dp),
                    color = Color(0xFF666666),
                    fontSize = 13.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )

                HorizontalCompoundText(
                    startIcon = when (model.is_dianzan) {
                        1 -> R.mipmap.ic_video_card_like_on
                        else -> R.mipmap.ic_video_card_like_off
                    },
                ) {
                    Text(text = "${model.dianzan_num}")
                }
            }
        }
    }
}

/**
 * Sample data for the overlay on a black full-size background; is_dianzan of 1 shows the like_on
 * icon.
 */
@Preview
@Composable
private fun PreviewDynamicVideo() {
    DynamicVideo(
        modifier = Modifier.fillMaxSize().background(Color.Black),
        model = Dynamic(
            id = 1,
            user_info = SocialUser(id = 0, nickname = "Nickname"),
            is_dianzan = 1,
            images_arr = listOf(),
            shipin_fengmian_image = null,
            user_id = 1,
            content = "Content...",
            createtime_text = "1970-01-01",
            pinglun_num = 1,
            dianzan_num = 1
        )
    )
}

@Preview
@Composable
private fun PreviewDynamicVideoCard() {
    // A plain ImageLoader without the video frame decoder is built here just for the preview.
    val context = LocalContext.current

    DynamicVideoCard(
        modifier = Modifier.fillMaxWidth(0.8F),
        model = Dynamic(
            id = 1,
            user_info = SocialUser(id = 0, nickname = "Nickname"),
            is_dianzan = 1,
            images_arr = listOf(""),
            shipin_fengmian_image = null,
            user_id = 1,
            content = "Content...",
            createtime_text = "1970-01-01",
            pinglun_num = 1,
            dianzan_num = 1
        ),
        imageLoader = ImageLoader.Builder(context).build(),
    )
}
