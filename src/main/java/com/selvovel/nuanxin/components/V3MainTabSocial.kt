/*
 * Builds the social tab of the main screen: a header image behind a column holding a tab row and a
 * horizontal pager, with each page showing users from its own paged loader. The tab row and the
 * pager share one pager state, so picking a tab scrolls the pager and the pager's current page
 * sets the highlighted tab. Each page is chosen by matching its tab label string, so the labels
 * built in tabs and the branches of the when must stay in step. The public V3SocialUserList adds
 * pull-to-refresh and load-more paging around a loader, then passes the loader's current result to
 * a private overload that lays out an optional banner and one card per user. RenderIndexDialog is
 * a separate fixed-size image dialog whose close icon and confirm button both call onDismiss.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import coil.compose.AsyncImage
import com.selvovel.nuanxin.BuildConfig
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.PagingList
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.StatusBarHolder
import com.selvovel.nuanxin.TheBanner
import com.selvovel.nuanxin.TheScrollableTabRow
import com.selvovel.nuanxin.VSpacer
import com.selvovel.nuanxin.ThePrimaryTextButton
import com.selvovel.nuanxin.api.BannerItem
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.api.SocialUser
import com.selvovel.nuanxin.composables.useSocialUsers
import com.selvovel.nuanxin.composables.V2AsyncListLoader
import com.selvovel.nuanxin.rememberPagingState
import com.selvovel.nuanxin.utils.ensure
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * V3 搜友Tab
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun V3MainTabSocial(
    modifier: Modifier = Modifier,
    topBanners: List<BannerItem>? = null,
    onFlirtUser: (SocialUser) -> Unit = {},
    onMakeVideoCall: (SocialUser) -> Unit = {},
    onMakeGreetings: () -> Unit = {},
    loginInfo: LoginInfo,
) {
    val context = LocalContext.current
    // The pager's scrollToPage is a suspend function, so the tab row's plain callback launches it
    // in this scope.
    val coroutineScope = rememberCoroutineScope()
    // remember has no key, so the labels are fixed at first composition: gender 1 gives 推荐, 同城,
    // 关注, 女神, and any other gender gives 在线, 同城, 关注, 男神.
    val tabs = remember {
        arrayOf(
            if (loginInfo.gender == 1) "推荐" else "在线",
            "同城",
            "关注",
            if (loginInfo.gender == 1) "女神" else "男神",
        )
    }
    // The page count is read from tabs, so it is always 4 and stays in step with the labels.
    val pagerState = rememberPagerState(pageCount = {tabs.size})

    // 在线等于推荐
    val onlineUsersLoader = useSocialUsers(1)
    // Each tab gets its own loader with a distinct argument, so each tab keeps its own data and
    // refresh state.
    val locallyUsersLoader = useSocialUsers(2)
    val focusingUsersLoader = useSocialUsers(3)
    // The argument follows the same gender test as the fourth tab label: 5 when gender is 1 (女神),
    // otherwise 4 (男神).
    val idolsLoader = useSocialUsers(if (loginInfo.gender == 1) 5 else 4)

    // The lambda is rebuilt only when topBanners changes. It is never null, so every list still
    // gets a leading banner item, which draws nothing when there are no banners.
    val bannerRender: (@Composable ()->Unit)? = remember<@Composable () -> Unit>(topBanners) {
        {
            // An aspect ratio of 3.43 sets height to width divided by 3.43; for example, 343dp
            // wide gives a 100dp banner.
            if(topBanners!=null && topBanners.isNotEmpty()) {
                TheBanner(
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(3.43F),
                    items = topBanners,
                    onItemClick = bannerClickHandler(context),
                )
            }
        }
    }

    // Box children stack in order, so the header image is drawn first and the whole column sits on
    // top of it.
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // The header is loaded from an android.resource URI through Coil. Its height is the screen
        // width divided by the ratio from BuildConfig.
        AsyncImage(
            model="android.resource://${context.packageName}/mipmap/v2_bg_list_header1",
            contentDescription = "",
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(BuildConfig.BG_LIST_HEADER_1_ASPECT_RATIO),
            contentScale = ContentScale.FillWidth,
        )

        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            StatusBarHolder()

            Row(
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 0.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1F) gives the tab row all the width left after the two icons and the 8dp
                // gaps, and the highlight follows pagerState.currentPage.
                TheScrollableTabRow(
                    modifier = Modifier.weight(1F),
                    tabs = tabs,
                    tabSpacing = 18.dp,
                    backgroundColor = Color.Transparent,
                    indicatorColor = Color(0xFFFF5700),
                    unselectedAlpha = 0.7F,
                    selectedTabIndex = pagerState.currentPage,
                    onSelectTab = {index->
                        coroutineScope.launch {
                            // scrollToPage jumps straight to the page without animation.
                            pagerState.scrollToPage(index)
                        }
                    }
                )
                MipmapImage(
                    id = R.mipmap.v3_ic_search,
                    onClick = { SearchActivity.forward(context) }
                )
                MipmapImage(
                    id = R.mipmap.v3_btn_greet,
                    onClick = onMakeGreetings
                )
            }

            VSpacer(8.dp)

            TheFuckingReminder(
                modifier = Modifier.padding(horizontal = 8.dp, vertical = 0.dp)
            )

            // weight(1F) gives the pager the rest of the column height. Each page looks up its
            // label by index and picks its content from that label.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1F)
            ) {pageIndex->
                when(tabs[pageIndex]) {
                    "在线" -> {
                        // Only one of 在线 and 推荐 exists for a given gender, so both branches read
                        // onlineUsersLoader, the loader created with argument 1.
                        V3SocialUserList(
                            modifier = Modifier.fillMaxSize(),
                            loader = onlineUsersLoader,
                            onUserClicked = onlineUserClickHandler(context),
                            onFlirtUser = onFlirtUser,
                            banner = bannerRender,
                        )
                    }
                    "推荐" -> {
                        // Keyed on onFlirtUser, so the wrapped handler is rebuilt only when the
                        // caller passes a new callback.
                        val flirtHandler = remember(onFlirtUser) {
                            flirtUserHandler(onFlirtUser)
                        }
                        // The recommend page uses the video-style list with price and top badge
                        // hidden and the chat button shown, and wires subscribe toggling to the
                        // flirt handler.
                        V3VideoUserList(
                            modifier = Modifier.fillMaxSize(),
                            loader = onlineUsersLoader,
                            showPrice = false,
                            showTopBadge = false,
                            showChatButton = true,
                            onUserClicked = recommendUserClickHandler(context),
                            onToggleSubscribe = flirtHandler,
                            banner = bannerRender,
                        )
                    }
                    "同城" -> {
                        V3SocialUserList(
                            modifier = Modifier.fillMaxSize(),
                            loader = locallyUsersLoader,
                            onUserClicked = locallyUserClickHandler(context),
                            onFlirtUser = onFlirtUser,
                            banner = bannerRender,
                        )
                    }
                    "关注" -> {
                        V3SocialUserList(
                            modifier = Modifier.fillMaxSize(),
                            loader = focusingUsersLoader,
                            onUserClicked = focusingUserClickHandler(context),
                            onFlirtUser = onFlirtUser,
                            banner = bannerRender,
                        )
                    }
                    "男神", "女神" -> {
                        // The idol page is a grid instead of a list and exposes a video-call
                        // action instead of flirting.
                        V3UserGrid(
                            modifier = Modifier.fillMaxSize(),
                            loader = idolsLoader,
                            onUserClicked = idolUserClickHandler(context),
                            onMakeVideoCall = onMakeVideoCall,
                            banner = bannerRender,
                        )
                    }
                    else -> {
                        // Reached only when a label in tabs has no branch. Every label the tabs
                        // array can hold is matched above.
                        throw IllegalStateException("unknown tab")
                    }
                }
            }
        }
    }
}

@Composable
fun RenderIndexDialog(onDismiss: ()->Unit = {}) {
    // The width is fixed, and the ratio sets the height to width divided by ratio: 280.53 /
    // 0.75583994 is about 371.2dp.
    Box(modifier = Modifier
        .width(280.53.dp)
        .aspectRatio(0.75583994F)
    ) {
        MipmapImage(R.mipmap.xiyin_index_dialog_bg, Modifier.fillMaxSize())
        // clickable comes after padding in the chain, so only the icon itself takes taps, not its
        // 16dp margin.
        MipmapImage(R.mipmap.xiyin_dialog_close, modifier = Modifier
            .padding(16.dp)
            .align(Alignment.TopEnd).clickable(onClick= onDismiss))
        // The confirm button and the close icon both call the same onDismiss, so either one closes
        // the dialog in the same way.
        ThePrimaryTextButton(
            modifier = Modifier
                .padding(24.dp)
                .align(Alignment.BottomCenter),
            text = "知道了",
            textColor = Color.White,
            background = Color(0xFF1446D9),
            onClick = onDismiss
        )
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun V3SocialUserList(
    modifier: Modifier = Modifier,
    loader: V2AsyncListLoader<SocialUser>,
    showVipFlag: Boolean = true,
    showLevelFlag: Boolean = false,
    onUserClicked: (SocialUser) -> Unit = {},
    onFlirtUser: (SocialUser) -> Unit = {},
    banner: (@Composable ()->Unit)? = null,
) {
    val listState = rememberLazyListState()
    // The paging state is built on the same listState that the inner list scrolls, so paging can
    // follow the list's scroll position.
    val pagingState = rememberPagingState(listState = listState)

    // The refreshing flag is read from the loader on each recomposition, so the indicator follows
    // the loader. A pull reloads through loader.load with the paging state.
    val pullRefreshState = rememberPullRefreshState(
        loader.refreshing.value,
        onRefresh = {
            loader.load(pagingState = pagingState)
        }
    )

    Box {
        // PagingList passes (state, page), while loader.loadMore takes (page, state), so the
        // lambda swaps the order.
        PagingList(
            pagingState = pagingState,
            onLoadMore = { state, page -> loader.loadMore(page, state) },
        ) {
            // pullRefresh goes on the list itself, so pulls made on the list drive the indicator.
            // A null result is shown as an empty list.
            V3SocialUserList(
                modifier = modifier.pullRefresh(pullRefreshState),
                listState = listState,
                model = loader.data.value.result ?: emptyList(),
                showVipFlag = showVipFlag,
                showLevelFlag = showLevelFlag,
                onUserClicked = onUserClicked,
                onFlirtUser = onFlirtUser,
                banner = banner,
            )
        }
        // Placed after PagingList in the Box, so the indicator draws over the top center of the
        // list.
        PullRefreshIndicator(
            refreshing = loader.refreshing.value,
            state = pullRefreshState,
            modifier = Modifier.align(Alignment.TopCenter),
            contentColor = Color(0xFFFF5700),
        )
    }
}

/**
 * A stateless overload that takes an already-loaded user list and a caller-owned LazyListState.
 */
@Composable
private fun V3SocialUserList(
    modifier: Modifier = Modifier,
    listState: LazyListState,
    model: List<SocialUser>,
    showVipFlag: Boolean = true,
    showLevelFlag: Boolean = false,
    onUserClicked: (SocialUser) -> Unit = {},
    onFlirtUser: (SocialUser) -> Unit = {},
    banner: (@Composable ()->Unit)? = null,
) {
    // spacedBy(16.dp) also puts a gap between the banner item and the first card.
    LazyColumn(
        modifier = modifier,
        state = listState,
        contentPadding = PaddingValues(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 16.dp),
        reverseLayout = false,
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // The banner becomes the first lazy item only when a lambda is given.
        banner?.also {
            item {
                it()
            }
        }
        // Items have no key, so each item is identified by its position. The whole card is
        // clickable for onUserClicked, and the card's flirt action is routed to onFlirtUser for
        // the same user.
        items(model) { user ->
            V3SocialUserCard(
                modifier = Modifier.clickable { onUserClicked(user) },
                user = user,
                showVipFlag = showVipFlag,
                showLevelFlag = showLevelFlag,
                onFlirt = { onFlirtUser(user) },
            )
        }
    }
}

@Composable
internal fun V3SocialUserCard(
    modifier: Modifier = Modifier,
    user: SocialUser,
    showVipFlag: Boolean = false,
    showLevelFlag: Boolean = false,
    onFlirt: ()->Unit = {},
) {
    ConstraintLayout(modifier = modifier) {
        // The info column is constrained against both the avatar and the action column, and the
        // action column against both the info column and the avatar.
        val (avatarRef, infoRef, actionRef) = createRefs()
        // A user counts as online only when is_zaixian equals 1; any other value shows as offline.
        V3SocialUserAvatar(
            modifier = Modifier
                .size(72.dp)
                .constrainAs(avatarRef, avatarConstraint),
            model = user.avatar,
            online = user.is_zaixian == 1,
        )
        Column(
            modifier = Modifier
                .padding(start = 16.dp)
                .constrainAs(infoRef, infoConstraint(avatarRef, actionRef)),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight with fill = false lets the name keep its natural width, so the flags sit
                // right after it. It shrinks and ellipsizes only when the row runs out of width.
                V3PrettyName(
                    modifier = Modifier.weight(1F, fill = false),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    color = Color(0xFF343434),
                    user = user,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // The real-person flag is shown on every card, whatever the flags passed in.
                MipmapImage(R.mipmap.v2_flag_real)
                if(showLevelFlag) {
                    // The level icon is shown only when showLevelFlag is true and both the level
                    // info and its icon are non-null.
                    user.user_caifu_level_info?.shenfen_icon_image?.also { icon ->
                        LevelFlag(icon)
                    }
                }
                if(showVipFlag) {
                    // A null level is passed as 0.
                    VipFlag(user.level ?: 0)
                }
            }
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                AgeGenderChip(
                    user = user,
                )
                // Height is rounded to the nearest whole number; for example, 160.6F shows as
                // 161cm. A null height shows nothing.
                user.shengao?.also { shengao ->
                    Text(
                        text = "${shengao.roundToInt()}cm",
                        color = Color.Black,
                        fontSize = 12.sp,
                        lineHeight = 12.sp,
                    )
                }
                // A null or empty occupation is skipped instead of drawing an empty text.
                user.zhiye?.takeIf{it.isNotEmpty()}?.also { zhiye ->
                    Text(
                        text = zhiye,
                        color = Color.Black,
                        fontSize = 12.sp,
                        lineHeight = 12.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
            }
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1F) gives the declaration the row's full width and cuts it to one
                // ellipsized line.
                Text(
                    text = user.jiaoyou_xuanyan.ensure("非诚勿扰!"),
                    modifier = Modifier.weight(1F),
                    color = Color(0xFFABABAD),
                    fontSize = 12.sp,
                    lineHeight = 12.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
        }

        Column(
            modifier = Modifier
                .padding(start=16.dp)
                .constrainAs(actionRef, actionConstraint(infoRef, avatarRef)),
            horizontalAlignment = Alignment.End,
            verticalArrangement = Arrangement.SpaceBetween,
        ) {
            // When the city is null, a fixed city name is shown instead.
            Text(
                text = user.suozaidi_city ?: "杭州市",
                color = Color.Black,
                fontSize = 12.sp,
            )
            // The card passes the user's is_dashan flag and an onFlirt that already knows which
            // user it is for.
            ButtonDaShanOrChat(
                isDaShan = user.is_dashan,
                enableFlirtButton = false,
                onFlirt = onFlirt,
            )
        }
    }
}

@Preview
@Composable
private fun PreviewV3SocialUserList() {
    // The preview shows ten users with id 0 and nicknames 昵称1 to 昵称10. Gender cycles through i %
    // 3, giving 1, 2, 0, 1 and so on, with both flag types turned on.
    V3SocialUserList(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White),
        listState = rememberLazyListState(),
        model = (1..10).map { i ->
            SocialUser(
                id = 0,
                nickname = "昵称${i}",
                gender = i%3,
                shengao = 160F,
                zhiye = "小仙女",
                is_yuyin = 1,
            )
        },
        showVipFlag = true,
        showLevelFlag = true,
    )
}
