/*
 * Builds a three-tab main screen over a header image: the first tab is a full-screen vertical
 * video feed, and the other two show user grids. A tab row with a search icon floats on top. The
 * public composable gathers the data sources (two social user lists and a paged video loader) and
 * passes the loader to the private overload. That overload drives a vertical pager with
 * pull-to-refresh and loads more pages through PagingPager. Each video page is drawn by
 * RenderVideoDynamic, which plays only while current and can open a comment sheet. The horizontal
 * pager's currentPage is the single selected-tab state, read by the tab row, its colours and the
 * search icon.
 */
@file:OptIn(ExperimentalFoundationApi::class, ExperimentalMaterialApi::class, ExperimentalComposeUiApi::class)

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
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.ImageLoader
import com.hjq.toast.Toaster
import com.selvovel.nuanxin.LocalHud
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.NavigationBarHolder
import com.selvovel.nuanxin.PagingPager
import com.selvovel.nuanxin.PagingState
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.StatusBarHolder
import com.selvovel.nuanxin.SystemBars
import com.selvovel.nuanxin.TheBottomSheet
import com.selvovel.nuanxin.TheButton
import com.selvovel.nuanxin.TheScrollableTabRow
import com.selvovel.nuanxin.TheTextField
import com.selvovel.nuanxin.rememberPagingState
import com.selvovel.nuanxin.api.CreateCommentForm
import com.selvovel.nuanxin.api.Dynamic
import com.selvovel.nuanxin.api.DynamicComment
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.api.SocialUser
import com.selvovel.nuanxin.api.createDynamicComment
import com.selvovel.nuanxin.api.dynamicDetail
import com.selvovel.nuanxin.api.toggleLikeOnDynamicComment
import com.selvovel.nuanxin.base.Coroutines
import com.selvovel.nuanxin.composables.V2AsyncListLoader
import com.selvovel.nuanxin.composables.useAsyncValue
import com.selvovel.nuanxin.composables.useSocialUsers
import com.selvovel.nuanxin.composables.v2UseAsyncListLoader
import kotlinx.coroutines.launch

/**
 * Entry composable for the tab screen; the callbacks go only to the video tab, where each is
 * applied to the dynamic's user_info, and onMakeGreetings is not used in this body.
 */
@Composable
fun V3MainTabVideoShow(
    modifier: Modifier = Modifier,
    loginInfo: LoginInfo,
    onMakeVideoCall: (SocialUser) -> Unit = {},
    onFlirtUser: (SocialUser) -> Unit = {},
    onMakeGreetings: () -> Unit = {},
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // The labels double as page keys: the pager matches pages by these strings, so renaming one
    // without updating the when below leaves that page blank.
    var tabs = remember {
        arrayOf("推荐", "同城", "关注")
    }
    // The counts 11 and 7 are passed unchanged to useSocialUsers; the first list feeds the "同城"
    // grid and the second the "关注" grid.
    val topRecommended = useSocialUsers(11)
    val topFollowed = useSocialUsers(7)
    // One loader under the key "Videos.List" is shared by the video pager, pull-to-refresh, paging
    // and the like toggle below.
    val loader = v2UseAsyncListLoader(Unit, "Videos.List", VideosLoaderFn)
    val pagerTabs = rememberPagerState { tabs.size }
    // Despite its name this is the like handler for the video tab: it runs ToggleLikeVideo with
    // the item and the loader on the IO dispatcher from Coroutines.
    val renderVideo: (Dynamic) -> Unit = remember {
        { item: Dynamic ->
            Coroutines.io { ToggleLikeVideo(item, loader) }
        }
    }
    // Only an Activity has a window whose status bar style can be changed, so other contexts skip
    // this.
    if (context is Activity) {
        // The constant key makes the effect run once while the screen is in composition: light
        // status bar styling is turned off on entry and turned back on when the screen leaves.
        DisposableEffect("") {
            SystemBars.lightStatusBar(context.window, false)
            onDispose {
                SystemBars.lightStatusBar(context.window, true)
            }
        }
    }
    // Children are stacked in order: header image at the bottom, then the tab pages, then the tab
    // row on top.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // The header image is loaded from the app's own mipmap resources by an android.resource
        // URI and keeps a fixed aspect ratio at full width.
        AsyncImage(
            model = "android.resource://${context.packageName}/mipmap/v2_bg_list_header1",
            contentDescription = "",
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1.059322f),
            contentScale = ContentScale.FillWidth,
        )
        HorizontalPager(
            state = pagerTabs,
            modifier = Modifier.fillMaxSize()
        ) {
            // Pages are chosen by label, not by index, so the order of the tabs array decides
            // which page is which.
            when(tabs[it]) {
                "同城" -> {
                    V3UserGrid(
                        Modifier.fillMaxSize(), 36.dp, topRecommended, { user: SocialUser ->
                            UserMainPageActivity.forward(context, user.id)
                        }
                    )
                }
                "关注" -> {
                    V3UserGrid(
                        Modifier.fillMaxSize(), 36.dp, topFollowed, { user: SocialUser ->
                            UserMainPageActivity.forward(context, user.id)
                        }
                    )
                }
                "推荐" -> {
                    // Resolves to the private overload below, because that overload alone has the
                    // loader and onLoadMore parameters.
                    V3MainTabVideoShow(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(Color.Black),
                        loader = loader,
                        onTapUserAvatar = { dynamic: Dynamic ->
                            UserMainPageActivity.forward(context, dynamic.user_id)
                        },
                        onToggleLike = renderVideo,
                        onFlirt = remember(onFlirtUser) {
                            { dynamic: Dynamic -> dynamic.user_info?.let(onFlirtUser) }
                        },
                        onVideoCall = remember(onMakeVideoCall) {
                            { dynamic: Dynamic -> dynamic.user_info?.let(onMakeVideoCall) }
                        },
                        onLoadMore = { paging, page -> loader.loadMore(page, paging) }
                    )
                }
            }
        }
        // Drawn last so the tab row and search icon stay above every pager page.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            StatusBarHolder()
            Row(
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 0.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Page 0 is the video feed on a black background, so the tab row and the search
                // icon switch to their white variants there.
                val backgroundColor =
                    if (pagerTabs.currentPage == 0) Color.White else Color(0x99000000)
                TheScrollableTabRow(
                    modifier = Modifier
                        .weight(1f),
                    tabs = tabs,
                    tabSpacing = 24.dp,
                    indicatorColor = Color(0xFFFF5700),
                    unselectedAlpha = 0.7f,
                    selectedColor = if (pagerTabs.currentPage == 0) Color.White else Color.Black,
                    backgroundColor = backgroundColor,
                    selectedTabIndex = pagerTabs.currentPage,
                    onSelectTab = {
                        coroutineScope.launch { pagerTabs.animateScrollToPage(it) }
                    }
                )
                MipmapImage(if(pagerTabs.currentPage == 0)  R.mipmap.v3_ic_search_white else R.mipmap.v3_ic_search) {
                    SearchActivity.forward(context)
                }
            }

        }
    }
}

/**
 * Private video feed: a vertical pager whose page count tracks the loader's current result list.
 */
@Composable
private fun V3MainTabVideoShow(
    modifier: Modifier,
    loader: V2AsyncListLoader<Dynamic>,
    onTapUserAvatar: ((Dynamic) -> Unit)? = null,
    onToggleLike: ((Dynamic) -> Unit)? = null,
    onFlirt: ((Dynamic) -> Unit)? = null,
    onVideoCall: ((Dynamic) -> Unit)? = null,
    onLoadMore: (PagingState<PagerState>, Int) -> Unit,
) {
    // The page count is read from the loader each time, so the pager grows as pages are appended
    // and is empty (0) before the first result arrives.
    val pagerState = rememberPagerState { loader.data.value.result?.size ?: 0 }
    val paging = rememberPagingState(listState = pagerState)
    // Pulling down reloads from scratch through loader.load with the paging state, and the spinner
    // follows loader.refreshing.
    val state = rememberPullRefreshState(
        refreshing = loader.refreshing.value,
        onRefresh = { loader.load(pagingState = paging) },
    )
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // PagingPager gets the value 15, the paging state and onLoadMore, and it calls onLoadMore
        // to fetch further pages as the pager advances.
        PagingPager(15, paging, onLoadMore) {
            VerticalPager(
                pagerState,
                modifier = modifier.pullRefresh(state = state)
            ) { page ->
                val dynamic = loader.data.value.result?.getOrNull(page)
                if (dynamic != null) {
                    RenderVideoDynamic(
                        dynamic = dynamic,
                        index = page,
                        pagerState = pagerState,
                        onTapUserAvatar = onTapUserAvatar,
                        onToggleLike = onToggleLike,
                        onFlirt = onFlirt,
                        onVideoCall = onVideoCall,
                    )
                }
            }
        }
        // Placed after the pager so the indicator draws above the video, centred at the top.
        PullRefreshIndicator(loader.refreshing.value, state, Modifier.align(Alignment.TopCenter), contentColor = Color(0xFFFF5700))
    }
}

/**
 * One feed page: the video with its overlay controls, plus a comment sheet that is composed only
 * while open.
 */
@Composable
internal fun RenderVideoDynamic(
    modifier: Modifier = Modifier,
    dynamic: Dynamic,
    index: Int,
    pagerState: PagerState,
    onTapUserAvatar: ((Dynamic) -> Unit)?,
    onToggleLike: ((Dynamic) -> Unit)?,
    onFlirt: ((Dynamic) -> Unit)?,
    onVideoCall: ((Dynamic) -> Unit)?,
) {
    val hud = LocalHud.current
    val kb = LocalSoftwareKeyboardController.current
    // Each page has its own flag, so opening comments on one video does not affect the others.
    val showCommentsPanel = remember { mutableStateOf(false) }
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // Only the page currently shown by the pager plays its video
        Video(
            Modifier.fillMaxSize(),
            dynamic.id,
            dynamic.images_arr?.getOrNull(0) ?: "",
            playing = index == pagerState.currentPage,
            loop = true,
        )
        // The overlay's comment action only opens the sheet, while the other actions forward this
        // page's dynamic to the optional callbacks, and a null callback makes its tap do nothing.
        DynamicVideo(
            Modifier.fillMaxSize(),
            dynamic,
            { onTapUserAvatar?.invoke(dynamic) },
            { onToggleLike?.invoke(dynamic) },
            { onFlirt?.invoke(dynamic) },
            remember { { showCommentsPanel.value = true } },
            { onVideoCall?.invoke(dynamic) },
            false,
            false,
            true,
            true,
        )
        // Everything inside this block is remembered only while the sheet is open; closing it
        // drops the draft, the reply target and the fetched detail, so reopening starts empty and
        // fetches again.
        if (showCommentsPanel.value) {
            // Comment being replied to, null when writing a new top-level comment
            val comment = remember { mutableStateOf<DynamicComment?>(null) }
            val content = remember { mutableStateOf("") }
            // The detail is keyed by dynamic id and supplies the comment list; reload is called
            // after a new comment or a like change.
            val detail = useAsyncValue(dynamic.id) { dynamicDetail(dynamic.id) }
            // The keyboard hides before the request starts, and the panel closes once the comment
            // is posted. A failure is shown and keeps the panel with its draft. The HUD is
            // dismissed after the call whether it succeeded or not.
            val opCreateComment: (CreateCommentForm) -> Unit = remember {
                { form: CreateCommentForm ->
                    kb?.hide()
                    hud?.show()
                    Coroutines.io {
                        // A parentCommentId of 0 posts a top-level comment; a non-zero id posts a
                        // reply to that comment.
                        createDynamicComment(form.dynamicId, form.content, form.parentCommentId).onSuccess {
                            showCommentsPanel.value = false
                            content.value = ""
                            comment.value = null
                            detail.reload()
                        }.onFailure { Toaster.show(it.message ?: "评论失败") }
                        hud?.hide()
                    }
                }
            }
            val opLikeComment: (DynamicComment) -> Unit = remember {
                { item: DynamicComment ->
                    Coroutines.io {
                        // Both the dynamic id and the comment id come from the comment itself, and
                        // only a successful toggle reloads the list to show the new state.
                        toggleLikeOnDynamicComment(item.dongtai_id, item.id).onSuccess { detail.reload() }
                    }
                }
            }
            // The sheet gets the same flag that gates this block, and the close icon below clears
            // it.
            TheBottomSheet(showCommentsPanel, false) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight(0.6f)
                        .background(Color.White, RoundedCornerShape(12.dp))
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.End,
                    ) {
                        MipmapImage(
                            R.mipmap.ic_dialog_close_black,
                            Modifier.padding(top = 12.dp, end = 12.dp, bottom = 8.dp)
                        ) {
                            showCommentsPanel.value = false
                        }
                    }
                    LazyColumn(
                        modifier = Modifier.weight(1f),
                        contentPadding = PaddingValues(12.dp),
                    ) {
                        // Until the detail loads, or when it has no comment list, an empty list is
                        // shown.
                        items(detail.data.value.result?.pinglun_list?.data ?: emptyList()) { item ->
                            DynamicCommentItem(
                                item,
                                onReply = { comment.value = item },
                                onLike = { opLikeComment(item) },
                            )
                        }
                    }
                    Column {
                        Row(
                            modifier = modifier
                                .fillMaxWidth()
                                .height(50.dp)
                                .background(Color.White)
                                .padding(horizontal = 15.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            TheTextField(
                                Modifier
                                    .weight(1f)
                                    .background(Color(0xFFEDEDED), RoundedCornerShape(99.dp))
                                    .height(40.dp)
                                    .padding(start = 10.dp, end = 10.dp),
                                content.value,
                                if (comment.value != null) "回复: ${comment.value!!.user_info.nickname}" else "发条有爱评论~",
                                onValueChange = { content.value = it },
                                singleLine = false,
                            )
                            TheButton(
                                Modifier
                                    .padding(start = 15.dp)
                                    .height(40.dp),
                                onClick = {
                                    opCreateComment(
                                        CreateCommentForm(
                                            dynamicId = dynamic.id,
                                            content = content.value,
                                            parentCommentId = comment.value?.id ?: 0,
                                        )
                                    )
                                }
                            ) {
                                Text("发送")
                            }
                        }
                    }
                    NavigationBarHolder(Color.White)
                }
            }
        }
    }
}

/**
 * Sample dynamic with no images and no-op callbacks, drawn on black, used to view the overlay by
 * itself.
 */
@Composable
private fun PreviewDynamicVideo() {
    DynamicVideo(Modifier.fillMaxSize().background(Color.Black), Dynamic(id = 1, user_info = SocialUser(0, "Nickname"), content = "Content...", fenxiang_num = 1, liulan_num = 1, pinglun_num = 1, dianzan_num = 1, images_arr = emptyList(), createtime_text = "1970-01-01", user_id = 1), {}, {}, {}, {}, {}, false, false, true, true)
}


@Composable
@Preview(device = "spec:width=300,height=100,dpi=342")
private fun PreviewDynamicVideoCard() {
    val context = LocalContext.current
    // The card gets one empty image URL and a freshly built ImageLoader from the preview context.
    DynamicVideoCard(modifier = Modifier.fillMaxWidth(0.8F), model = Dynamic(id = 1,
        user_info = SocialUser(0, "Nickname"), content = "Content...", fenxiang_num = 1,
        liulan_num = 1, pinglun_num = 1, dianzan_num = 1, images_arr = listOf(""), createtime_text = "1970-01-01", user_id = 1), imageLoader = ImageLoader.Builder(context).build())
}
