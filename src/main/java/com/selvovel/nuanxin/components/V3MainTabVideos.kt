/*
 * Builds the main video tab: a header row with search, tab selector, daily-sign and filter icons
 * sits above a horizontal pager with one user grid per tab. Each tab has its own V2AsyncListLoader
 * from useSocialUsers, and all four read the shared gender state, so a filter submitted from the
 * bottom sheet reaches every tab at once. The public V3VideoUserList joins a loader to paging and
 * pull-to-refresh. It then hands the loaded list to a private overload, which lays out a
 * two-column grid of V3VideoUserCard items, and each card can carry a rank badge from
 * V3VideoTopBadge. Subscribe toggles and daily signing show the HUD first and then run their
 * action through Coroutines.io.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.selvovel.nuanxin.HorizontalCompoundText
import com.selvovel.nuanxin.HSpacer
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.NavigationBarHolder
import com.selvovel.nuanxin.PagingGrid
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.RSpring
import com.selvovel.nuanxin.StatusBarHolder
import com.selvovel.nuanxin.TheBottomSheet
import com.selvovel.nuanxin.ThePrimaryTextButton
import com.selvovel.nuanxin.TheTabRow
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.VSpacer
import com.selvovel.nuanxin.LocalHud
import com.selvovel.nuanxin.rememberPagingState
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.api.SocialUser
import com.selvovel.nuanxin.base.Coroutines
import com.selvovel.nuanxin.composables.V2AsyncListLoader
import com.selvovel.nuanxin.composables.useAsyncValue
import com.selvovel.nuanxin.composables.useSocialUsers
import com.selvovel.nuanxin.utils.showV2Dialog
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

/**
 * Tab selection and pager position share tabPagerState. Tapping a tab animates the pager, and
 * swiping the pager moves the tab highlight.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun V3MainTabVideo(
    modifier: Modifier = Modifier,
    loginInfo: LoginInfo,
    onMakeGreetings: () -> Unit = {}
) {
    // The HUD provider may be null. In that case the show calls are skipped and the actions
    // receive null.
    val provider = LocalHud.current

    val context = LocalContext.current
    // The pager's page count and the when dispatch below both read this array. A label renamed
    // here must also be renamed in the when branches, or that page renders nothing.
    val tabs = remember { arrayOf("推荐", "附近", "关注", "新人") }
    // The page count lambda returns tabs.size, which is 4 here.
    val tabPagerState = rememberPagerState { tabs.size }
    val scope = rememberCoroutineScope()

    // Holds the active filter, starting at ALL. It feeds all four loaders and seeds the filter
    // sheet's initial selection.
    val gender = remember { mutableStateOf(GenderFilter.ALL) }
    val showFilterDialog = remember { mutableStateOf(false) }

    // Each tab gets a separate loader, so paging and refresh state stay per tab. All four receive
    // the same gender value and differ only in the first argument.
    val recommendUsersLoader = useSocialUsers(1, gender.value.value)
    val focusingUsersLoader = useSocialUsers(3, gender.value.value)
    val localUsersLoader = useSocialUsers(2, gender.value.value)
    val freshUsersLoader = useSocialUsers(12, gender.value.value)

    // The result of DailySigningRequest lands in dailySigning.data, which drives the
    // LaunchedEffect below.
    val dailySigning = useAsyncValue { DailySigningRequest() }

    // This is remembered without keys, so the lambda keeps the provider from the first
    // composition. The list loader is passed along so the action works on the same list that shows
    // the user.
    val toggleSubscribe: (user: SocialUser, listLoader: V2AsyncListLoader<SocialUser>) -> Unit = remember {
        { user, listLoader ->
            provider?.show()
            Coroutines.io { ToggleSubscribeAction(user, listLoader, provider)() }
        }
    }

    // Also remembered without keys, so it keeps the first composition's provider and context. The
    // daily-sign dialog content receives it as its sign action.
    val opDoSign = remember {
        {
            provider?.show()
            Coroutines.io { OpDoSignAction(provider, context).invoke() }
        }
    }

    // The effect restarts each time the data value changes. A dialog opens only when result is
    // non-null, is_show equals 1 and qiandao_arr is present, so a null result shows nothing. Each
    // new value that meets these conditions opens another dialog.
    LaunchedEffect(dailySigning.data.value) {
        val value = dailySigning.data.value.result

        if (value != null) {
            if (value.is_show == 1 && value.qiandao_arr != null) {
                context.showV2Dialog(V2Dialog(true) {
                    DailySigningContent(value, opDoSign, context)(it)
                })
            }
        }
    }

    Column(
        modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
    ) {
        // Reserves the status bar height so the header row starts below it.
        StatusBarHolder()

        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 0.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The search icon opens SearchActivity. The daily-sign icon further on opens
            // DailySigningActivity, which is separate from the automatic dialog above.
            MipmapImage(R.mipmap.v3_ic_search_white, onClick = {
                SearchActivity.forward(context)
            })

            // The tab row is fixed, not scrollable, and takes the space left between the icons
            // through weight. Its highlighted index always comes from the pager's currentPage.
            TheTabRow(
                modifier = Modifier.weight(1f),
                tabs = tabs,
                backgroundColor = Color.Transparent,
                scrollable = false,
                selectedColor = Color.White,
                unselectedColor = Color.LightGray,
                selectedTabIndex = tabPagerState.currentPage,
                onSelectTab = { scope.launch { tabPagerState.animateScrollToPage(it) } },
                unselectedAlpha = 0.7f,
            )

            MipmapImage(R.mipmap.ic_daily_sign, onClick = {
                DailySigningActivity.forward(context)
            })

            MipmapImage(R.mipmap.v3_ic_filter, onClick = {
                showFilterDialog.value = true
            })
        }

        // Weight 1f gives the pager all the height left below the header row.
        HorizontalPager(
            state = tabPagerState,
            modifier = Modifier.weight(1f),
        ) {
            // Pages are dispatched by label, not by index. Each branch pairs a loader with its own
            // forward handler and binds toggleSubscribe to that same loader.
            when (tabs[it]) {
                "推荐" -> V3VideoUserList(
                    modifier = Modifier.fillMaxSize(),
                    loader = recommendUsersLoader,
                    onUserClicked = SocialUserForward1(context),
                    onToggleSubscribe = { toggleSubscribe(it, recommendUsersLoader) },
                )

                "附近" -> V3VideoUserList(
                    modifier = Modifier.fillMaxSize(),
                    loader = localUsersLoader,
                    onUserClicked = SocialUserForward2(context),
                    onToggleSubscribe = { toggleSubscribe(it, localUsersLoader) },
                )

                "关注" -> V3VideoUserList(
                    modifier = Modifier.fillMaxSize(),
                    loader = focusingUsersLoader,
                    onUserClicked = SocialUserForward4(context),
                    onToggleSubscribe = { toggleSubscribe(it, focusingUsersLoader) },
                )

                "新人" -> V3VideoUserList(
                    modifier = Modifier.fillMaxSize(),
                    loader = freshUsersLoader,
                    onUserClicked = SocialUserForward5(context),
                    onToggleSubscribe = { toggleSubscribe(it, freshUsersLoader) },
                )
            }
        }

        // The sheet is composed only while the flag is true. TheBottomSheet receives the same
        // state object.
        if (showFilterDialog.value) {
            // On submit, the sheet is hidden first and then gender is replaced. The new value
            // reaches every loader on the next recomposition.
            TheBottomSheet(showFilterDialog) {
                // 过滤器弹框
                UserFilterDialog(
                    gender = gender.value,
                    onSubmit = { filter ->
                        showFilterDialog.value = false
                        gender.value = filter
                    })
            }
        }
    }
}

/**
 * The choice stays local to this sheet until the confirm button passes it to onSubmit.
 */
@Composable
private fun UserFilterDialog(
    gender: GenderFilter = GenderFilter.ALL,
    onSubmit: (GenderFilter) -> Unit = {},
) {
    // The filters are listed in display order, left to right: ALL, MALE, FEMALE.
    val filters = remember { listOf(GenderFilter.ALL, GenderFilter.MALE, GenderFilter.FEMALE) }

    // Remembered without a key, so only the initial gender is used. Because the sheet leaves
    // composition when hidden, each reopening starts again from the current filter.
    val selected = remember { mutableStateOf(gender) }

    // 渲染
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = Color(0xFF191B1D),
                shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
            )
            .padding(horizontal = 12.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            Text("筛选", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)

            MipmapImage(R.mipmap.ic_dialog_close)
        }

        Text("匹配", color = Color.White.copy(alpha = 0.6f), fontSize = 12.sp)

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Each filter gets an equal-width cell through weight 1f. The cell matching the local
            // selection gets the highlight color, and tapping a cell only changes the local
            // selection.
            filters.forEach { f ->
                TouchableOpacity(modifier = Modifier
                    .weight(1f)
                    .height(40.dp)
                    .background(
                        color = if (f == selected.value) Color(0xFF95413B) else Color(0xFF232428),
                        shape = RoundedCornerShape(8.dp)
                    ),
                    contentAlignment = Alignment.Center,
                    content = { Text(f.label, color = Color.White.copy(alpha = 0.6f)) },
                    onClick = { selected.value = f })
            }
        }

        VSpacer(16.dp)

        // This button is what reports the selection to the caller.
        ThePrimaryTextButton(
            modifier = Modifier.fillMaxWidth(),
            text = "确定",
            textColor = Color.White,
            background = Color(0xFFFF5700),
            onClick = { onSubmit(selected.value) },
        )

        // Adds bottom space for the navigation bar so the button is not covered.
        NavigationBarHolder()
    }
}

/**
 * The defaults differ from the private overload. Here showPrice and showTopBadge are false and
 * showChatButton is true, so callers get the subscribe icon but no prices or badges unless they
 * ask for them.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun V3VideoUserList(
    modifier: Modifier = Modifier,
    loader: V2AsyncListLoader<SocialUser>,
    showPrice: Boolean = false,
    showTopBadge: Boolean = false,
    showChatButton: Boolean = true,
    onUserClicked: (SocialUser) -> Unit = {},
    onToggleSubscribe: ((SocialUser) -> Unit)? = null,
    banner: (@Composable () -> Unit)? = null,
) {
    val gridState = rememberLazyGridState()
    // Paging starts at page 1 and follows the grid's scroll state to decide when to load more.
    val pagingState = rememberPagingState(1, gridState)
    // The refreshing flag comes from the loader. A pull calls loader.load with the paging state,
    // the same state PagingGrid uses for loadMore.
    val pullRefreshState = rememberPullRefreshState(loader.refreshing.value, { loader.load(pagingState = pagingState) })

    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // PagingGrid calls loadMore with the requested page number and the paging state.
        PagingGrid(pagingState, { state, pNo -> loader.loadMore(pNo, state) }) {
            // A null result is shown as an empty grid rather than skipped.
            val userList = loader.data.value.result

            V3VideoUserList(
                modifier = Modifier
                    .fillMaxSize()
                    .pullRefresh(pullRefreshState),
                model = userList ?: listOf(),
                state = gridState,
                showPrice = showPrice,
                showTopBadge = showTopBadge,
                showChatButton = showChatButton,
                onUserClicked = onUserClicked,
                onToggleSubscribe = onToggleSubscribe,
                banner = banner,
            )
        }

        // The indicator is drawn after the grid in the same Box, so it sits on top of it, centered
        // at the top, in the accent color.
        PullRefreshIndicator(
            loader.refreshing.value,
            pullRefreshState,
            Modifier.align(Alignment.TopCenter),
            contentColor = Color(0xFFFF5700)
        )
    }
}

@Composable
private fun V3VideoUserList(
    modifier: Modifier = Modifier,
    model: List<SocialUser>,
    state: LazyGridState,
    showPrice: Boolean = true,
    showTopBadge: Boolean = true,
    showChatButton: Boolean = false,
    onUserClicked: (SocialUser) -> Unit = {},
    onToggleSubscribe: ((SocialUser) -> Unit)? = null,
    banner: (@Composable () -> Unit)? = null,
) {
    // Two fixed columns with 16dp outer padding and 8dp gaps in both directions.
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = modifier,
        state = state,
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The banner spans the full row. The index given to each card is its position in model,
        // not in the grid, so with a banner the first user is grid item 1 but still index 0, shown
        // as Top1.
        if (banner != null) {
            item(span = { GridItemSpan(maxLineSpan) }) {
                banner()
            }
        }

        // showChatButton is forwarded as showSubscribeButton. Both names control the same
        // subscribe icon.
        itemsIndexed(model) { index, user ->
            V3VideoUserCard(
                modifier = Modifier.clickable { onUserClicked(user) },
                model = user,
                index = index,
                showPrice = showPrice,
                showTopBadge = showTopBadge,
                showSubscribeButton = showChatButton,
                onToggleSubscribe = onToggleSubscribe?.let { f ->
                    { f(user) }
                },
            )
        }
    }
}

/**
 * 用户视频卡片
 */
@Composable
internal fun V3VideoUserCard(
    modifier: Modifier = Modifier,
    model: SocialUser,
    index: Int = 0,
    showTopBadge: Boolean = index < 20,
    showPrice: Boolean = true,
    showSubscribeButton: Boolean = false,
    onToggleSubscribe: (() -> Unit)? = null,
) {

    // When a caller omits showTopBadge, it defaults to index < 20, so indexes 0 to 19 show Top1 to
    // Top20. Both list overloads always pass it explicitly.
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // The background is drawn before the clip with the same 16dp shape. A missing or
        // still-loading avatar therefore shows a rounded dark gray block.
        AsyncImage(
            model = model.avatar, contentDescription = "",
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(0.8186275f)
                .background(Color.DarkGray, RoundedCornerShape(16.dp))
                .clip(RoundedCornerShape(16.dp)),
            contentScale = ContentScale.Crop
        )

        Row(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The rank is index plus one, so index 0 shows Top1.
            if (showTopBadge) V3VideoTopBadge(model = index + 1)
            // RSpring takes up the rest of the row and keeps the badge at the start.
            RSpring()
        }

        // The name and detail lines overlay the bottom of the image inside 10dp padding.
        Column(
            modifier = Modifier
                .padding(10.dp)
                .fillMaxWidth()
                .align(Alignment.BottomCenter),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            V3PrettyName(
                user = model, fontSize = 14.sp, fontWeight = FontWeight.SemiBold,
                color = Color.White,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The city appears only when suozaidi_city is non-null.
                        model.suozaidi_city?.let { Text(it.toString(), color = Color.White, fontSize = 12.sp) }

                        RSpring()

                        // The price shows only when showPrice is set and gender equals 2. The
                        // value is rounded to an integer, so a shipin_price of 19.6 shows as 20.
                        if (showPrice && model.gender == 2) {
                            HorizontalCompoundText(startIcon = R.mipmap.v3_ic_coin_mini) {
                                Text(
                                    "${model.shipin_price.roundToInt()}/分钟",
                                    color = Color.White,
                                    fontSize = 12.sp,
                                    lineHeight = 12.sp
                                )
                            }
                        }
                    }

                    // The last-online line appears only when minutesOfLastOnline is non-null.
                    model.minutesOfLastOnline?.let {
                        HorizontalCompoundText(startIcon = R.mipmap.v3_ic_user_status_free) {
                            Text("${it}前在线", color = Color.White, fontSize = 12.sp)
                        }
                    }
                }

                // The icon depends on is_guanzhu. Only 1 gives the on icon, and any other value
                // shows the off icon. A tap does nothing when onToggleSubscribe is null.
                if (showSubscribeButton) {
                    TouchableOpacity(
                        onClick = { onToggleSubscribe?.invoke() },
                        content = {
                            if (model.is_guanzhu == 1) {
                                MipmapImage(R.mipmap.ic_subscribe_status_on)
                            } else {
                                MipmapImage(R.mipmap.ic_subscribe_status_off)
                            }
                        })
                }
            }
        }
    }
}


/**
 * top 徽章
 */
@Composable
private fun V3VideoTopBadge(modifier: Modifier = Modifier, model: Int = 1) {
    // Keyed on the rank. Ranks 1 to 3 each have their own gradient, and every other rank shares
    // one, so 4 and 20 look the same, as do 0 and negative values.
    val colors = remember(model) {
        when (model) {
            1 -> listOf(Color(0xFFF502DD), Color(0xFFF691DC))
            2 -> listOf(Color(0xFFFF887E), Color(0xFFFF2110))
            3 -> listOf(Color(0xFFFF7BA9), Color(0xFFFD508F))
            else -> listOf(Color(0xFFFFA85E), Color(0xFFFE8959))
        }
    }

    // Follows the same mapping as the colors: ranks 1 to 3 get their own icons and all others get
    // the shared icon.
    val icon = remember(model) {
        when (model) {
            1 -> R.mipmap.v3_top_badge_1
            2 -> R.mipmap.v3_top_badge_2
            3 -> R.mipmap.v3_top_badge_3
            else -> R.mipmap.v3_top_badge_else
        }
    }

    // Only the top-start and bottom-end corners are rounded. The 16dp top-start corner lines up
    // with the card's own 16dp top-left corner.
    Row(
        modifier = modifier
            .background(
                brush = Brush.horizontalGradient(colors),
                shape = RoundedCornerShape(topStart = 16.dp, bottomEnd = 16.dp)
            )
            .padding(horizontal = 10.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        MipmapImage(icon)

        HSpacer(2.dp)

        // The rank number is appended directly, so model 3 shows Top3.
        Text("Top${model}", color = Color.White, fontSize = 12.sp)
    }
}

@Preview
@Composable
private fun PreviewV3VideoUserList2() {
    val modifier = Modifier
        .fillMaxSize()
        .background(Color.White)

    val state = rememberLazyGridState()
    // Builds ten sample users. it % 2 gives 1 for odd and 0 for even values, so no sample user has
    // gender 2 and prices would never show.
    val users = (1..10).map {
        SocialUser(
            id = 0,
            nickname = "羊羊羊",
            age = "24岁",
            avatar = "",
            suozaidi_city = "杭州市",
            shipin_price = 20f,
            gender = it % 2,
        )
    }

    // Arguments are positional: showPrice false, showTopBadge false, showChatButton true. The
    // preview therefore shows subscribe icons only, and taps do nothing because no toggle callback
    // is passed.
    V3VideoUserList(modifier, users, state, false, false, true)
}
