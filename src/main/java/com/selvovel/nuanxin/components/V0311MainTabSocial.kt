/*
 * Builds the social tab of the main screen: a header image sits behind a column that holds a tab
 * row with a search icon, a reminder strip, and a horizontal pager with one page per tab label.
 * Each pager page gets its own social-user loader and shows a two-column grid of user cards with
 * pull-to-refresh and load-more. The paging wrapper reads the loader's refreshing flag and result
 * list, and calls load on refresh or loadMore with the requested page. The tab row and the pager
 * share one pager state, so swiping and tapping a tab stay in sync. A matching single-column list
 * path renders wider cards with chat and video-call buttons.
 */
@file:OptIn(ExperimentalFoundationApi::class, ExperimentalMaterialApi::class)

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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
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
import com.selvovel.nuanxin.NotImplemented
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.StatusBarHolder
import com.selvovel.nuanxin.TheBanner
import com.selvovel.nuanxin.TheScrollableTabRow
import com.selvovel.nuanxin.V2PagingGrid
import com.selvovel.nuanxin.V2PagingList
import com.selvovel.nuanxin.VSpacer
import com.selvovel.nuanxin.rememberPagingState
import com.selvovel.nuanxin.api.BannerItem
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.api.SocialUser
import com.selvovel.nuanxin.composables.V2AsyncListLoader
import com.selvovel.nuanxin.composables.useSocialUsers
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

/**
 * The pager's when matches on the label strings in tabs, so a label and its branch must change
 * together. A label with no branch falls through to NotImplemented.
 */
@Composable
fun V0311MainTabSocial(
    modifier: Modifier = Modifier,
    topBanners: List<BannerItem>? = null,
    onFlirtUser: (SocialUser) -> Unit = {},
    onMakeVideoCall: (SocialUser) -> Unit = {},
    loginInfo: LoginInfo,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val tabs = remember { arrayOf("推荐", "女神", "新人", "同城") }
    // The page count comes from tabs.size (four pages). The tab row reads currentPage as its
    // selected index, so the highlight also follows swipes.
    val state = rememberPagerState { tabs.size }

    // Each loader is created with a different numeric argument, and the pager maps them as "推荐"→1,
    // "新人"→12, "同城"→2 and "女神"→5.
    val recommendUsersLoader = useSocialUsers(1)
    val newUsersLoader = useSocialUsers(12)
    val locallyUsersLoader = useSocialUsers(2)
    val idolsLoader = useSocialUsers(5)

    // Remembered with loginInfo and topBanners as keys, so all four grids get the same lambda
    // until either value changes. The lambda captures context for opening a tapped banner.
    val bannerRender: @Composable () -> Unit = remember(loginInfo, topBanners) {
        @Composable {
            // The banner shows only when the list is non-null, non-empty and gender is 1. In any
            // other case the lambda is still non-null, so each grid still adds a full-span banner
            // item, which stays empty.
            if (topBanners != null && topBanners.isNotEmpty() && loginInfo.gender == 1) {
                // The height follows the width. At a width of 360 dp the banner is 360 / 3.43 ≈
                // 105 dp tall.
                TheBanner(Modifier.fillMaxWidth().aspectRatio(3.43f),
                    topBanners,
                    { it.open(context) })
            }
        }
    }

    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // Coil loads the header from an android.resource URI built from the package name. Its
        // aspect ratio comes from BuildConfig, so the image height follows the screen width.
        AsyncImage(model = "android.resource://${context.packageName}/mipmap/v2_bg_list_header1", contentDescription = "",
            modifier = Modifier.fillMaxWidth().aspectRatio(BuildConfig.BG_LIST_HEADER_1_ASPECT_RATIO), contentScale = ContentScale.FillWidth)

        Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            StatusBarHolder()

            // weight(1f) gives the tab row all the width the search icon does not need, with 8 dp
            // between them.
            Row(modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth(), verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                TheScrollableTabRow(
                    modifier = Modifier.weight(1f),
                    tabs = tabs,
                    tabSpacing = 18.dp,
                    backgroundColor = Color.Transparent,
                    indicatorColor = Color(0xFFFF5700),
                    unselectedAlpha = 0.7f,
                    selectedTabIndex = state.currentPage,
                    onSelectTab = { scope.launch { state.animateScrollToPage(it) } })

                MipmapImage(R.mipmap.ic_search_0311) {
                    SearchActivity.forward(context)
                }
            }

            VSpacer(8.dp)

            TheFuckingReminder(Modifier.padding(horizontal = 8.dp))

            // weight(1f) makes the pager fill the height that remains under the header rows.
            HorizontalPager(
                modifier = Modifier.fillMaxWidth().weight(1f),
                state = state,
                pageContent = { page: Int ->
                    when (tabs[page]) {
                        "推荐" -> V0311SocialUserGrid(Modifier.fillMaxSize(), loader = recommendUsersLoader,
                            onUserClicked = { UserMainPageActivity.forward(context, it.id) }, banner = bannerRender)
                        "新人" -> V0311SocialUserGrid(Modifier.fillMaxSize(), loader = newUsersLoader,
                            onUserClicked = { UserMainPageActivity.forward(context, it.id) }, onFlirtUser = onFlirtUser, banner = bannerRender)
                        "同城" -> V0311SocialUserGrid(Modifier.fillMaxSize(), loader = locallyUsersLoader,
                            onUserClicked = { UserMainPageActivity.forward(context, it.id) }, onFlirtUser = onFlirtUser, banner = bannerRender)
                        "女神" -> V0311SocialUserGrid(Modifier.fillMaxSize(), loader = idolsLoader,
                            onUserClicked = { UserMainPageActivity.forward(context, it.id) }, banner = bannerRender)
                        else -> NotImplemented()
                    }
                })
        }
    }
}

/**
 * Holds the grid and paging state for one page and connects the loader to V2PagingGrid. The
 * default for showVipFlag is true here and false in the inner grid, but this wrapper always passes
 * it, so the inner default only applies to direct calls.
 */
@Composable
private fun V0311SocialUserGrid(
    modifier: Modifier = Modifier, loader: V2AsyncListLoader<SocialUser>,
    showVipFlag: Boolean = true, showLevelFlag: Boolean = false,
    onUserClicked: (SocialUser) -> Unit = {}, onFlirtUser: (SocialUser) -> Unit = {},
    banner: (@Composable () -> Unit)? = null,
) {
    val state = rememberLazyGridState()
    val pagingState = rememberPagingState(listState = state)

    // loader.refreshing is read as a state value, so the refresh indicator recomposes when it
    // changes. onRefresh reloads with the paging state, and onLoadMore forwards the page number
    // and load-more state unchanged.
    V2PagingGrid(pagingState,
        refreshing = loader.refreshing.value,
        onRefresh = { loader.load(pagingState = pagingState) },
        onLoadMore = { loadMoreState, page -> loader.loadMore(page, loadMoreState) }) {
        // A null result renders as an empty list, which leaves only the banner item when one is
        // given.
        val model = loader.data.value.result
        // it is the pull-refresh state supplied by V2PagingGrid and is attached through
        // pullRefresh. The same grid state is passed down, so the paging state watches the grid
        // that actually scrolls.
        V0311SocialUserGrid(modifier.pullRefresh(it), state, model ?: listOf(),
            showVipFlag = showVipFlag, showLevelFlag = showLevelFlag, onUserClicked = onUserClicked, onFlirtUser = onFlirtUser, banner = banner)
    }
}

@Composable
private fun V0311SocialUserGrid(
    modifier: Modifier = Modifier, state: LazyGridState, model: List<SocialUser>,
    showVipFlag: Boolean = false, showLevelFlag: Boolean = false,
    onUserClicked: (SocialUser) -> Unit = {}, onFlirtUser: (SocialUser) -> Unit = {},
    banner: (@Composable () -> Unit)? = null,
) {
    // There are two fixed columns, 8 dp apart, with 16 dp between rows.
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = modifier,
        state = state,
        contentPadding = PaddingValues(16.dp, 8.dp, 16.dp, 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        content = {
            if (banner != null) {
                // maxLineSpan is 2 in this grid, so the banner takes a whole row above the first
                // pair of cards.
                item(span = {
                    GridItemSpan(maxLineSpan)
                }) {
                    banner()
                }
            }

            items(count = model.size, itemContent = { index ->
                V0311SocialUserCardOfFemale(modifier = Modifier.clickable { onUserClicked(model[index]) },
                    user = model[index], showVipFlag = showVipFlag, showLevelFlag = showLevelFlag,
                    onFlirt = { onFlirtUser(model[index]) })
            })
        })
}

/**
 * Works like the grid wrapper but uses a LazyListState and V2PagingList, and also forwards
 * onMakeVideoCall. The default for showVipFlag is false here and true in the inner list.
 */
@Composable
private fun V0311SocialUserList(
    modifier: Modifier = Modifier, loader: V2AsyncListLoader<SocialUser>, showVipFlag: Boolean = false, showLevelFlag: Boolean = false,
    onUserClicked: (SocialUser) -> Unit = {}, onFlirtUser: (SocialUser) -> Unit = {}, onMakeVideoCall: (SocialUser) -> Unit = {},
    banner: (@Composable () -> Unit)? = null,
) {
    val state = rememberLazyListState()
    val pagingState = rememberPagingState(listState = state)

    V2PagingList(pagingState,
        refreshing = loader.refreshing.value,
        onRefresh = { loader.load(pagingState = pagingState) },
        onLoadMore = { loadMoreState, page -> loader.loadMore(page, loadMoreState) }) {
        // A null result again becomes an empty list.
        val model = loader.data.value.result
        V0311SocialUserList(modifier.pullRefresh(it), state, model ?: listOf(),
            showVipFlag = showVipFlag, showLevelFlag = showLevelFlag, onUserClicked = onUserClicked, onFlirtUser = onFlirtUser,
            onMakeVideoCall = onMakeVideoCall, banner = banner)
    }
}

@Composable
private fun V0311SocialUserList(
    modifier: Modifier = Modifier, state: LazyListState, model: List<SocialUser>,
    showVipFlag: Boolean = true, showLevelFlag: Boolean = false,
    onUserClicked: (SocialUser) -> Unit = {}, onFlirtUser: (SocialUser) -> Unit = {},
    onMakeVideoCall: (SocialUser) -> Unit = {}, banner: (@Composable () -> Unit)? = null,
) {
    // A single column with 12 dp between rows. There is no top padding, unlike the grid's 8 dp.
    LazyColumn(
        modifier = modifier,
        state = state,
        contentPadding = PaddingValues(16.dp, 0.dp, 16.dp, 16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        content = {
            if (banner != null) {
                // A plain item already spans the full width in a column, so no span is needed.
                item {
                    banner()
                }
            }

            items(count = model.size, itemContent = { index ->
                V0311SocialUserCardOfMale(modifier = Modifier.clickable { onUserClicked(model[index]) },
                    user = model[index], showVipFlag = showVipFlag, showLevelFlag = showLevelFlag,
                    onFlirt = { onFlirtUser(model[index]) }, onMakeVideoCall = { onMakeVideoCall(model[index]) })
            })
        })
}

/**
 * Shows a full-width photo card with the name, city and a rating badge laid over its lower edge.
 */
@Composable
internal fun V0311SocialUserCardOfFemale(
    modifier: Modifier = Modifier, user: SocialUser,
    showVipFlag: Boolean = false, showLevelFlag: Boolean = false, onFlirt: () -> Unit = {},
) {
    Box(modifier, contentAlignment = Alignment.TopStart) {
        // The photo's aspect ratio is width / height, so a card 160 dp wide is 160 / 0.8186275 ≈
        // 195 dp tall.
        AsyncImage(
            modifier = Modifier
                .fillMaxWidth().aspectRatio(0.8186275f)
                .background(Color.DarkGray, RoundedCornerShape(16.dp)).clip(RoundedCornerShape(16.dp)),
            model = user.avatar,
            contentDescription = "",
            contentScale = ContentScale.Crop)

        // The Box takes its size from the image, so BottomCenter places this row over the photo's
        // bottom edge.
        Row(modifier = Modifier.padding(10.dp).align(Alignment.BottomCenter).fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween) {
            // weight with fill = false lets a long name shrink the column without pushing it to
            // full width, so the rating badge keeps its space.
            Column(modifier = Modifier.weight(1f, fill = false), verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start) {
                // A null nickname shows as "???", and a null city becomes an empty label.
                Text(text = user.nickname ?: "???", color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Medium)
                LocationLabel(user.suozaidi_city ?: "", 10.sp)
            }

            Box(contentAlignment = Alignment.Center) {
                MipmapImage(R.mipmap.bg_rating_0311)
                // The rating text is the constant "5.0" and does not come from user.
                Text("5.0", color = Color.White, fontSize = 14.sp)
            }
        }
    }
}

/**
 * Shows a white rounded row card with the avatar, an info column and an action column placed by
 * ConstraintLayout.
 */
@Composable
internal fun V0311SocialUserCardOfMale(
    modifier: Modifier = Modifier, user: SocialUser,
    showVipFlag: Boolean = false, showLevelFlag: Boolean = false, onFlirt: () -> Unit = {}, onMakeVideoCall: () -> Unit = {},
) {
    ConstraintLayout(modifier = modifier
        .background(color = Color.White, shape = RoundedCornerShape(10.dp))
        .padding(8.dp)) {
        val (avatar, info, action) = createRefs()

        // The avatar is fixed at 72 dp and centered vertically. It counts as online only when
        // is_zaixian is exactly 1.
        V3SocialUserAvatar(model = user.avatar, online = user.is_zaixian == 1,
            modifier = Modifier.size(72.dp).constrainAs(avatar) {
                start.linkTo(parent.start)
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
            })

        // Linking start to the avatar and end to the action column places the info between them,
        // with 16 dp of padding on its left.
        Column(modifier = Modifier.padding(start = 16.dp).constrainAs(info) {
            start.linkTo(avatar.end)
            end.linkTo(action.start)
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
        }, verticalArrangement = Arrangement.SpaceBetween, horizontalAlignment = Alignment.Start) {
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                V3PrettyName(modifier = Modifier.weight(1f, fill = false), user = user, fontSize = 16.sp, fontWeight = FontWeight.Bold, color = Color(0xFF343434),
                    lineHeight = 16.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                // The level icon needs both showLevelFlag and a non-null icon image. The VIP flag
                // uses level, with null shown as 0.
                if (showLevelFlag && user.user_caifu_level_info?.shenfen_icon_image != null) LevelFlag(user.user_caifu_level_info.shenfen_icon_image)
                if (showVipFlag) VipFlag(user.level ?: 0)
            }

            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                AgeGenderChip(user = user)
                // Height is rounded to a whole number, so 160f shows "160cm" and 159.5f also shows
                // "160cm". When it is null, nothing is shown.
                user.shengao?.let { Text("${it.roundToInt()}cm", color = Color.Black, fontSize = 12.sp, lineHeight = 12.sp) }
                // Occupation is shown only when it is neither null nor empty, on one line with an
                // ellipsis.
                if (!user.zhiye.isNullOrEmpty()) {
                    Text(text = user.zhiye.toString(), color = Color.Black, fontSize = 12.sp, lineHeight = 12.sp, overflow = TextOverflow.Ellipsis, maxLines = 1)
                }
            }

            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // weight(1f) lets this line take the row width and cut off with an ellipsis.
                Text(text = "财富值: " + "1000", color = Color(0xFFABABAD), fontSize = 12.sp, lineHeight = 12.sp, overflow = TextOverflow.Ellipsis, maxLines = 1,
                    modifier = Modifier.weight(1f))
            }
        }

        // The top and bottom link to the avatar, so SpaceBetween spreads the status text and icons
        // over the avatar's 72 dp height.
        Column(
            modifier = Modifier.padding(start = 16.dp).constrainAs(action) {
                start.linkTo(info.end)
                end.linkTo(parent.end)
                top.linkTo(avatar.top)
                bottom.linkTo(avatar.bottom)
            }, verticalArrangement = Arrangement.SpaceBetween, horizontalAlignment = Alignment.End
        ) {
            // Any is_zaixian value other than 1 shows the offline label.
            Text(text = if (user.is_zaixian == 1) "在线" else "离线", color = Color.Black, fontSize = 12.sp)

            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(24.dp)) {
                // The chat icon calls onFlirt and the video icon calls onMakeVideoCall. There are
                // 24 dp between them.
                MipmapImage(R.mipmap.v0311_ic_chat, onClick = onFlirt)
                MipmapImage(R.mipmap.v0311_ic_video_call, onClick = onMakeVideoCall)
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun PreviewV0311SocialCardOfFemale() {
    // Uses a sample user with height, occupation and level set but no avatar, so only the dark
    // placeholder shows.
    V0311SocialUserCardOfFemale(modifier = Modifier.fillMaxWidth().background(Color.White),
        user = SocialUser(id = 0, nickname = "昵称", shengao = 160f, zhiye = "小仙女", level = 1))
}

@Preview(showBackground = true)
@Composable
private fun PreviewV0311SocialUserCardOfMale() {
    V0311SocialUserCardOfMale(modifier = Modifier.fillMaxWidth().background(Color.White),
        user = SocialUser(id = 0, nickname = "昵称", shengao = 160f, zhiye = "小仙女", level = 1))
}

@Preview
@Composable
private fun PreviewUserList() {
    // Calls the inner list directly with ten users, ids 1 to 10 and nicknames "Nick1" to "Nick10".
    // The VIP flag shows because of that overload's default of true.
    V0311SocialUserList(modifier = Modifier.fillMaxSize(),
        state = rememberLazyListState(),
        model = List(10) { SocialUser(id = it + 1, nickname = "Nick${it + 1}") }
    )
}
