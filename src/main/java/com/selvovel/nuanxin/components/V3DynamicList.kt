/*
 * Builds a feed of dynamics: a header with shortcut icons, a four-tab pager of paginated
 * pull-to-refresh lists, and the card that draws one dynamic. V3MainTabDynamics owns the pager and
 * tab row and hands each page's category key to the scene-based V3DynamicList. That overload gets
 * a loader from useDynamics, reloads it when the global published-dynamic counter changes, and
 * wraps the focus toggle. It then delegates to the loader-based overload, which joins the loader's
 * refreshing flag, paging, media preview, detail navigation and like toggling into
 * dynamicListItems. V3DynamicCard lays out the publisher header, the text, an image grid sized by
 * image count, and the like, share, comment and gift row.
 */
package com.selvovel.nuanxin.components

import android.net.Uri
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.transform.BlurTransformation
import com.selvovel.nuanxin.AppState
import com.selvovel.nuanxin.HorizontalCompoundText
import com.selvovel.nuanxin.LocalHud
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.PagingList
import com.selvovel.nuanxin.PagingState
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.StatusBarHolder
import com.selvovel.nuanxin.TheBanner
import com.selvovel.nuanxin.TheScrollableTabRow
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.VSpacer
import com.selvovel.nuanxin.rememberPagingState
import com.selvovel.nuanxin.withStyle
import com.selvovel.nuanxin.api.BannerItem
import com.selvovel.nuanxin.api.Dynamic
import com.selvovel.nuanxin.api.SocialUser
import com.selvovel.nuanxin.base.Coroutines
import com.selvovel.nuanxin.composables.V2AsyncListLoader
import com.selvovel.nuanxin.composables.useDynamics
import com.selvovel.nuanxin.composables.v2UseAsyncListLoader
import com.selvovel.nuanxin.utils.coilImageLoader
import kotlinx.coroutines.launch

/**
 * Main feed tab: the pager's page index indexes tabs directly, so the tab row and pager always
 * show the same category. The show flags default to false here, while V3DynamicList defaults focus
 * and flirt to true, so callers must enable each button explicitly.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun V3MainTabDynamics(
    modifier: Modifier = Modifier,
    /** 是否显示关注按钮 */
    showFocusButton: Boolean = false,
    /** 是否显示打招呼 */
    showGreetButton: Boolean = false,
    /** 是否显示撩一下 */
    showFlirtButton: Boolean = false,
    /** 是否显示删除动态 */
    showDeleteButton: Boolean = false,
    /** 顶部横幅列表 */
    topBanners: List<BannerItem>? = emptyList(),
    /** 撩一下回调 */
    onFlirt: ((SocialUser) -> Unit)? = {},
    /** 删除某条动态 */
    onDelete: ((Dynamic) -> Unit)? = {},
    /** 赠送礼物 */
    onSendGift: ((Dynamic) -> Unit)? = {}
) {

    // Each pair holds the category key sent to the loader and the tab label; the array order fixes
    // the page order: recommend is page 0 and friends is page 3.
    val tabs = remember {
        arrayOf(
            "recommend" to "推荐",
            "locally" to "同城",
            "latest" to "最新",
            "friends" to "好友",
        )
    }
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // Labels are derived once from the remembered tabs array, so the tab row and the pager count
    // (labels.size, four) come from the same source.
    val labels = remember(tabs) { tabs.map { it.second }.toTypedArray() }
    val pagerState = rememberPagerState(pageCount = {
        labels.size
    })
    // Keyed on topBanners so a new banner list yields a new lambda; the one lambda is passed to
    // every page, and a null or empty list renders nothing.
    val bannerRender: @Composable () -> Unit = remember(topBanners) {
        @Composable {
            if (!topBanners.isNullOrEmpty()) {
                // aspectRatio 3.43 sets height to width / 3.43; for example, a 360dp-wide banner
                // is about 105dp tall.
                TheBanner(
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(3.43f), items = topBanners, onItemClick = { item ->
                        bannerClick(context, item)
                    }
                )
            }
        }
    }

    // Top-down stack: status bar spacer, shortcut row, divider, tab row, then the pager, which
    // takes all remaining height through weight(1f).
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        StatusBarHolder()
        // Four 100dp shortcut images spread with SpaceBetween; each one opens its own activity
        // through forward(context).
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            TouchableOpacity(onClick = {
                BlindBoxActivity.forward(context)
            }) {
                MipmapImage(
                    id = R.mipmap.ic_menu_blindbox,
                    modifier = Modifier.width(100.dp),
                    contentScale = ContentScale.FillWidth
                )
            }
            TouchableOpacity(onClick = {
                TreeHoleActivity.forward(context)
            }) {
                MipmapImage(
                    id = R.mipmap.ic_menu_treehole,
                    modifier = Modifier.width(100.dp),
                    contentScale = ContentScale.FillWidth
                )
            }
            TouchableOpacity(onClick = {
                RandomMatchActivity.forward(context)
            }) {
                MipmapImage(
                    id = R.mipmap.ic_menu_match,
                    modifier = Modifier.width(100.dp),
                    contentScale = ContentScale.FillWidth
                )
            }
            TouchableOpacity(onClick = {
                RankActivity.forward(context)
            }) {
                MipmapImage(
                    id = R.mipmap.ic_menu_rank,
                    modifier = Modifier.width(100.dp),
                    contentScale = ContentScale.FillWidth
                )
            }
        }
        Divider(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 16.dp),
            color = Color(0xFFD9D9D9),
            thickness = 0.5.dp
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 0.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // selectedTabIndex follows pagerState.currentPage, so swiping moves the highlight; the
            // trailing lambda receives the tapped tab index.
            TheScrollableTabRow(
                modifier = Modifier.weight(1f),
                tabs = labels,
                edgePadding = 24.dp,
                backgroundColor = Color.Transparent,
                showDivider = false,
                indicatorColor = Color(0xFFFF5700),
                indicatorWidthFraction = 0.7f,
                selectedColor = Color.White,
                unselectedColor = Color.LightGray,
                selectedTabIndex = pagerState.currentPage
            ) {
                // scrollToPage is a suspend call, so it runs in the composition-scoped coroutine
                // scope; it jumps to the page without animating.
                coroutineScope.launch {
                    pagerState.scrollToPage(it)
                }
            }
        }

        // Each page builds its own list for tabs[page].first with scene 1 and unmasked names, and
        // forwards the caller's flags and callbacks unchanged.
        HorizontalPager(state = pagerState, modifier = Modifier
            .fillMaxWidth()
            .weight(1f)) { page ->
            V3DynamicList(
                modifier = modifier,
                category = tabs[page].first,
                scene = 1,
                maskName = false,
                showFlirtButton = showFlirtButton,
                showFocusButton = showFocusButton,
                showDeleteButton = showDeleteButton,
                showGreetButton = showGreetButton,
                onFlirt = onFlirt,
                onDelete = onDelete,
                onSendGift = onSendGift,
                banner = bannerRender
            )
        }
    }

}

/**
 * Scene-level list: it resolves a loader from category, scene and childSceneId, and treats scene 2
 * as the tree-hole scene, which turns on the tree-hole detail flag and blurred avatars. Publisher
 * avatar and location are always shown by this overload.
 */
@Composable
fun V3DynamicList(
    modifier: Modifier = Modifier,
    category: String? = null,
    scene: Int,
    childSceneId: Int? = null,
    maskName: Boolean = false,
    maskLocation: Boolean = false,
    showFlirtButton: Boolean = true,
    showFocusButton: Boolean = true,
    showDeleteButton: Boolean = false,
    showGreetButton: Boolean = false,
    onFlirt: ((SocialUser) -> Unit)? = {},
    onDelete: ((Dynamic) -> Unit)? = {},
    onSendGift: ((Dynamic) -> Unit)? = {},
    onRequestUnlockPublisherProfile: ((Dynamic) -> Unit)? = {},
    banner: @Composable (() -> Unit)? = null
) {
    // The HUD may be absent; the focus toggle only calls show() when one is provided.
    val hud = LocalHud.current
    val loader = useDynamics(category, scene, childSceneId)
    // A newly published dynamic bumps the counter; the list then reloads to show it.
    val publishedCount = AppState.latestDynamicModifications.intValue
    // The counter value is captured once on first composition, so the effect's first run does not
    // reload. For example, if the counter is 3 on entry, nothing happens; a publish that bumps it
    // to 4 restarts the effect and calls load(true).
    val publishedCountAtEntry = remember { publishedCount }
    // Keyed on the counter, so the effect restarts each time the counter changes.
    LaunchedEffect(publishedCount) {
        if (publishedCount != publishedCountAtEntry) loader.load(true)
    }
    // Remembered without keys, so it keeps the first loader and HUD it captured. The HUD is shown
    // on the calling thread, then the focus update runs on the IO dispatcher and receives the same
    // HUD.
    val opToggleFocus: (Dynamic) -> Unit = remember {
        { dynamic ->
            hud?.show()
            Coroutines.io {
                loader.updateAfterToggleFocus(dynamic, hud)
            }
        }
    }
    V3DynamicList(
        modifier = modifier,
        loader = loader,
        maskName = maskName,
        maskLocation = maskLocation,
        showPublisherAvatar = true,
        showPublisherLocation = true,
        isTreeHole = scene == 2,
        blurPublisherAvatar = scene == 2,
        showFlirtButton = showFlirtButton,
        showFocusButton = showFocusButton,
        showDeleteButton = showDeleteButton,
        showGreetButton = showGreetButton,
        onFlirt = onFlirt,
        onToggleFocus = remember { { opToggleFocus(it) } },
        onDelete = onDelete,
        onSendGift = onSendGift,
        onRequestUnlockPublisherProfile = onRequestUnlockPublisherProfile,
        banner = banner
    )
}

/**
 * Loader-driven list: a LazyColumn inside PagingList with pull-to-refresh. loader.refreshing is
 * read by both the pull-refresh state and the indicator, so the spinner tracks the loader's
 * refresh state.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun V3DynamicList(
    modifier: Modifier = Modifier,
    loader: V2AsyncListLoader<Dynamic>,
    maskName: Boolean = false,
    maskLocation: Boolean = false,
    /** 显示发布者信息 */
    showPublisherAvatar: Boolean = true,
    showPublisherLocation: Boolean = true,
    isTreeHole: Boolean = false, // 当前是否树洞场景
    blurPublisherAvatar: Boolean = isTreeHole,
    showFlirtButton: Boolean = true,
    showFocusButton: Boolean = true,
    showDeleteButton: Boolean = false,
    showGreetButton: Boolean = false,
    onFlirt: ((SocialUser) -> Unit)? = {},
    onToggleFocus: ((Dynamic) -> Unit)? = {},
    onDelete: ((Dynamic) -> Unit)? = {},
    onSendGift: ((Dynamic) -> Unit)? = {},
    onRequestUnlockPublisherProfile: ((Dynamic) -> Unit)? = {},
    banner: @Composable (() -> Unit)? = null
) {
    val context = LocalContext.current
    // The same LazyListState goes to the paging state and to the LazyColumn, so paging works from
    // the list's real scroll position.
    val listState = rememberLazyListState()
    val pagingState = rememberPagingState(listState = listState)
    // One image loader is built per composition and shared by every item's images.
    val imageLoader = remember { coilImageLoader(context) }
    // A pull calls load with the paging state; the refreshing value is read during composition, so
    // changes to it recompose the indicator.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = loader.refreshing.value,
        onRefresh = {
            loader.load(pagingState = pagingState)
        }
    )
    // Finds the tapped URL's position and opens the preview with every URL parsed to a Uri. For
    // example, images [a, b, c] with current b open at index 1; a URL not in the list gives
    // indexOf's -1, which is passed on as it is.
    val viewMedias: (String, List<String>) -> Unit = remember {
        { current, images ->
            val index = images.indexOf(current)
            MediaPreviewActivity.forward(context, index, images.map { Uri.parse(it) })
        }
    }
    // Keyed on isTreeHole so the detail screen always receives the current tree-hole flag with the
    // dynamic's id.
    val viewDetail: (Dynamic) -> Unit = remember(isTreeHole) {
        { d ->
            DynamicDetailActivity.forward(context, d.id, isTreeHole)
        }
    }
    // Like toggling runs on the IO dispatcher and receives the loader so it can update the list.
    val toggleLike: (Dynamic) -> Unit = remember {
        { dynamic ->
            Coroutines.io {
                toggleLikeDynamic(dynamic, loader)
            }
        }
    }
    // Not remembered, so a new lambda is made on each recomposition; it forwards the next page
    // number and the paging state to loader.loadMore.
    val loadMore: (PagingState<LazyListState>, Int) -> Unit = { ps, next ->
        loader.loadMore(next, ps)
    }

    // The Box overlays the refresh indicator at the top center of the list.
    Box {
        PagingList(pagingState = pagingState, onLoadMore = loadMore) {
            LazyColumn(
                modifier = modifier
                    .pullRefresh(pullRefreshState),
                state = listState,
                contentPadding = PaddingValues(vertical = 16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // Emits the dynamic items into the LazyColumn; no comment-creation handler is
                // passed here.
                dynamicListItems(
                    loader = loader,
                    viewDetail = viewDetail,
                    coilBuilder = imageLoader,
                    maskName = maskName,
                    maskLocation = maskLocation,
                    showPublisherAvatar = showPublisherAvatar,
                    showPublisherLocation = showPublisherLocation,
                    blurPublisherAvatar = blurPublisherAvatar,
                    showFocusButton = showFocusButton,
                    showFlirtButton = showFlirtButton,
                    showGreetButton = showGreetButton,
                    showDeleteButton = showDeleteButton,
                    onFlirt = onFlirt,
                    onToggleFocus = onToggleFocus,
                    onDelete = onDelete,
                    onTapMedia = viewMedias,
                    onRequestToggleLike = toggleLike,
                    onSendGift = onSendGift,
                    onRequestUnlockPublisherProfile = onRequestUnlockPublisherProfile
                )
            }
        }

        // Uses the same orange as the tab indicator and the card accents.
        PullRefreshIndicator(
            refreshing = loader.refreshing.value,
            state = pullRefreshState,
            contentColor = Color(0xFFFF5700),
            modifier = Modifier.align(Alignment.TopCenter)
        )
    }
}

/**
 * Draws one dynamic. Avatar taps and share navigate or share directly through the context; every
 * other action is reported through the callbacks. Null optional callbacks turn their tap into a
 * no-op.
 */
@Composable
fun V3DynamicCard(
    modifier: Modifier = Modifier,
    model: Dynamic,
    imageLoader: ImageLoader,
    maskName: Boolean = false,
    maskLocation: Boolean = false,
    showPublisherAvatar: Boolean = true,
    showPublisherLocation: Boolean = true,
    blurPublisherAvatar: Boolean = false,
    showFocusButton: Boolean = true,
    showFlirtButton: Boolean = true,
    showGreetButton: Boolean = false,
    showDeleteButton: Boolean = false,
    onFlirt: () -> Unit = {},
    onToggleFocus: () -> Unit = {},
    onDelete: () -> Unit = {},
    /** 触发查看指定媒体资源。parameters: current_url, all_images_url_list */
    onTapMedia: ((src: String, all: List<String>) -> Unit)? = null,
    /** 触发创建评论 */
    onRequestCreateComment: (() -> Unit)? = null,
    /** 触发切换点赞 */
    onRequestToggleLike: (() -> Unit)? = null,
    onSendGift: () -> Unit = {},
    onRequestUnlockPublisherProfile: () -> Unit = {},
) {
    val context = LocalContext.current
    // Blur is applied only in blurred mode (radius 24, sampling 2); otherwise the list is empty
    // and the avatar loads unchanged. Keyed on the flag so switching modes rebuilds the list.
    val avatarTransformations = remember(blurPublisherAvatar) {
        if (blurPublisherAvatar)
            listOf(BlurTransformation(context, 24f, 2f))
        else emptyList()
    }
    // The text is styled once per model; a trailing space is appended to the raw content before
    // styling.
    val content = remember(model) {
        withStyle(model.content + " ").toAnnotatedString()
    }
    // Renders one image cell: a tap reports the tapped URL plus the dynamic's full image list
    // (empty when images_arr is null), and the ratio argument fixes the cell's aspect ratio.
    val onRenderMediaItem: @Composable (String, Float) -> Unit = remember(model, onTapMedia, imageLoader) {
        @Composable { item: String, ratio: Float ->
            TouchableOpacity(
                onClick = {
                    onTapMedia?.invoke(item, model.images_arr.orEmpty())
                },
                contentAlignment = Alignment.Center,
                content = {
                    AsyncImage(
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(ratio),
                        model = item,
                        imageLoader = imageLoader,
                        contentDescription = null,
                        contentScale = ContentScale.Crop
                    )
                }
            )
        }
    }

    Box(
        modifier = modifier
            .background(Color(0x40999999), RoundedCornerShape(24.dp))
            .padding(16.dp)
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Avatar tap rules: with names unmasked, it always opens the user page. With names
                // masked, it only acts when is_yunxu == 1: it requests an unlock if the profile is
                // locked, and opens the user page if not. Any other is_yunxu value does nothing.
                if (showPublisherAvatar)
                    TouchableOpacity(onClick = {
                        if (maskName) {
                            // 匿名发布者：未解锁时请求解锁，否则进入主页
                            if (model.is_yunxu == 1) {
                                if (model.is_locked) {
                                    onRequestUnlockPublisherProfile()
                                } else {
                                    UserMainPageActivity.forward(context, model.user_id)
                                }
                            }
                        } else {
                            UserMainPageActivity.forward(context, model.user_id)
                        }
                    }) {
                        Box {
                            Avatar(
                                url = model.user_info?.avatar.orEmpty(),
                                size = 40.dp,
                                transformations = avatarTransformations
                            )
                            // The lock badge depends only on is_yunxu == 1 and is_locked, not on
                            // maskName, so it can appear on unmasked cards too.
                            if (model.is_yunxu == 1 && model.is_locked) {
                                MipmapImage(
                                    id = R.mipmap.ic_lock_001,
                                    modifier = Modifier
                                        .size(24.dp)
                                        .align(
                                            Alignment.Center
                                        )
                                )
                            }
                        }
                    }
                // weight(1f) gives the name and location column all width left after the avatar
                // and the buttons.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.SpaceBetween,
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        V3PrettyName(
                            user = model.user_info,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold,
                            color = Color.White,
                            maskName = maskName,
                        )
                    }
                    // The line is the city (dropped when maskLocation is set, or when it is null
                    // or empty) followed by two spaces and the time text. Without a city but with
                    // a time, the line starts with those two spaces.
                    if (showPublisherLocation) {
                        val userInfo = model.user_info
                        val location = buildAnnotatedString {
                            // A masked location (anonymous tree-hole posts) leaves the city out.
                            val cityName = userInfo?.suozaidi_city?.takeUnless { maskLocation }
                            if (cityName != null && cityName.isNotEmpty()) {
                                append(
                                    cityName
                                )
                            }
                            if (model.createtime_text.isNotEmpty()) {
                                append("  ")
                                append(model.createtime_text)
                            }
                        }
                        Text(text = location, fontSize = 12.sp, lineHeight = 12.sp, color = Color.White)
                    }
                }
                // Tapping the delete label only calls onDelete; any confirmation is up to the
                // caller.
                if (showDeleteButton)
                    TouchableOpacity(onClick = onDelete) {
                        Text(
                            text = "删除",
                            color = Color(0xFFFF5700),
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Normal,
                        )
                    }
                // The icon is "on" only when is_guanzhu == 1; a null user_info or any other value
                // shows "off".
                if (showFocusButton) {
                    val onFocusClick: () -> Unit = remember(onToggleFocus) {
                        {
                            onToggleFocus()
                        }
                    }
                    TouchableOpacity(onClick = onFocusClick) {
                        val iconRes = if (model.user_info?.is_guanzhu == 1) {
                            // 已关注
                            R.mipmap.ic_subscribe_status_on
                        } else {
                            // 还没关注
                            R.mipmap.ic_subscribe_status_off
                        }
                        MipmapImage(id = iconRes)
                    }
                }
                // The flirt icon calls onFlirt directly with no arguments; the card supplies no
                // user.
                if (showFlirtButton) {
                    TouchableOpacity(onClick = onFlirt) {
                        MipmapImage(id = R.mipmap.ic_dashan3)
                    }
                }
            }
            VSpacer()
            Text(
                text = content,
                modifier = Modifier
                    .fillMaxWidth(),
                color = Color.White
            )

            // Grid layout depends on image count: 1 gives one column at 70% width, 2 gives two
            // columns, and 3 or more give three columns. A null list adds nothing. An empty
            // non-null list adds the spacer but matches no branch, so no grid is drawn. The
            // heightIn maximum gives each nested lazy grid a bounded height inside the scrolling
            // list.
            val imageList = model.images_arr
            imageList?.let {
                VSpacer()
                when {
                    // One square cell capped at 576dp (192dp × 3) tall.
                    imageList.size == 1 -> {
                        LazyVerticalGrid(
                            modifier = Modifier
                                .fillMaxWidth(0.7f)
                                .heightIn(0.dp, 192.dp * 3),
                            columns = GridCells.Fixed(1),
                            horizontalArrangement = Arrangement.spacedBy(12.dp)
                        ) {
                            items(imageList) { url ->
                                onRenderMediaItem(url, 1f)
                            }
                        }
                    }
                    // Two square cells side by side, with the grid capped at 576dp tall.
                    imageList.size == 2 -> {
                        LazyVerticalGrid(
                            modifier = Modifier
                                .fillMaxWidth()
                                .heightIn(0.dp, 192.dp * 3),
                            columns = GridCells.Fixed(2),
                            horizontalArrangement = Arrangement.spacedBy(12.dp)
                        ) {
                            items(imageList) { url ->
                                onRenderMediaItem(url, 1f)
                            }
                        }
                    }
                    // Three columns with 12dp gaps both ways; the 288dp (96dp × 3) cap means extra
                    // rows scroll inside the grid instead of growing the card.
                    imageList.size >= 3 -> {
                        LazyVerticalGrid(
                            modifier = Modifier
                                .fillMaxWidth()
                                .heightIn(0.dp, 96.dp * 3),
                            columns = GridCells.Fixed(3),
                            verticalArrangement = Arrangement.spacedBy(12.dp),
                            horizontalArrangement = Arrangement.spacedBy(12.dp)
                        ) {
                            items(imageList) { url ->
                                onRenderMediaItem(url, 1f)
                            }
                        }
                    }
                }
            }

            Divider(
                modifier = Modifier.padding(horizontal = 0.dp, vertical = 16.dp),
                color = Color(0xFF898A91),
                thickness = 0.25.dp
            )

            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Remembered per callback so the click lambda keeps its identity; a null
                // onRequestToggleLike makes the tap a no-op. The heart icon is "on" only when
                // is_dianzan == 1.
                val onLikeClick: () -> Unit = remember(onRequestToggleLike) {
                    { onRequestToggleLike?.invoke() }
                }
                TouchableOpacity(onClick = onLikeClick) {
                    HorizontalCompoundText(
                        startIcon = if (model.is_dianzan == 1) R.mipmap.ic_like_on_001 else R.mipmap.ic_like_off_001
                    ) {
                        Text(text = likeCountText(model), color = Color.White)
                    }
                }
                // Anonymous (tree-hole) posts are not shared.
                if (!maskName) {
                    // Shares through the context and shows the raw share count from fenxiang_num.
                    TouchableOpacity(onClick = { Share.shareDynamic(context, model) }) {
                        HorizontalCompoundText(startIcon = R.mipmap.ic_forward) {
                            Text(text = "${model.fenxiang_num}", color = Color.White)
                        }
                    }
                }
                // 评论按钮
                val onCommentClick: () -> Unit = remember(onRequestCreateComment) {
                    { onRequestCreateComment?.invoke() }
                }
                // The gradient pill holds the comment count and the gift button. Tapping the pill
                // outside the gift icon requests a comment; the nested gift icon handles its own
                // tap.
                TouchableOpacity(onClick = onCommentClick) {
                    Row(
                        modifier = Modifier
                            .border(
                                width = 1.dp,
                                brush = Brush.linearGradient(
                                    listOf(
                                        Color(0xFFFFC1C2),
                                        Color(0xFFFF686A),
                                        Color(0x4FFFC1C2),
                                    )
                                ),
                                shape = RoundedCornerShape(26.dp)
                            )
                            .background(
                                brush = Brush.horizontalGradient(
                                    listOf(
                                        Color(0x7DFF5F61),
                                        Color(0x66FF5F61)
                                    )
                                ), shape = RoundedCornerShape(26.dp)
                            )
                            .padding(horizontal = 16.dp, vertical = 0.dp),
                        horizontalArrangement = Arrangement.spacedBy(16.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        HorizontalCompoundText(
                            startIcon = R.mipmap.ic_dynamic_comment
                        ) {
                            Text(text = commentCountText(model), color = Color.White)
                        }
                        // 赠送按钮
                        val onGiftClick: () -> Unit = remember(onSendGift) {
                            { onSendGift() }
                        }
                        TouchableOpacity(onClick = onGiftClick) {
                            MipmapImage(id = R.mipmap.ic_dynamic_send_gift_button)
                        }
                    }
                }
            }
        }
    }
}


/**
 * Outlined orange focus button: the label switches between unfollow and follow text based on
 * focused, and onClick is passed through unchanged.
 */
@Composable
fun ButtonFocus(
    modifier: Modifier = Modifier,
    focused: Boolean = false,
    onClick: () -> Unit = {},
) {
    TouchableOpacity(
        onClick = onClick,
        contentAlignment = Alignment.Center,
        modifier = modifier
            .border(1.dp, Color(0xFFFF5700), RoundedCornerShape(5.dp))
            .padding(horizontal = 12.dp, vertical = 4.dp)
    ) {

        Text(
            text = if (focused) "取消关注" else "关注",
            color = Color(0xFFFF5700),
            fontSize = 10.sp,
        )

    }
}


/**
 * Preview only: the loader always succeeds with an empty list under a fixed key, so the list
 * renders empty on a dark background with the greet button enabled.
 */
@Preview
@Composable
private fun PreviewV3DynamicList() {
    val loader = v2UseAsyncListLoader(
        deps = Unit,
        key = "dynamics.preview",
        loader = { Result.success(emptyList<Dynamic>()) }
    )
    V3DynamicList(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.DarkGray),
        loader = loader,
        showGreetButton = true
    )
}
