/*
 * Shows a family (guild) screen whose body depends on whether the user already belongs to a
 * family. The activity checks membership once and stores the answer in myFamily: null while
 * unknown, 0 for no family, otherwise the family id. PageContent switches on that value and shows
 * either a paged, pull-to-refresh list of families to apply to, or the dashboard of the user's own
 * family. The dashboard keeps a LoaderParams value (family id, month date range, sort key) in
 * state, and both its summary request and its paged event list are keyed on it, so a new month or
 * sort refetches both. The remaining composables are stateless and only draw the cards, rows and
 * headers from the values passed to them.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.hjq.toast.Toaster
import com.selvovel.nuanxin.AsyncOperation
import com.selvovel.nuanxin.BuildConfig
import com.selvovel.nuanxin.TheTopBarTitle
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.api.Conversation
import com.selvovel.nuanxin.api.applyJoinFamily
import com.selvovel.nuanxin.api.checkHasFamily
import com.selvovel.nuanxin.api.conversationToCustomerService
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import com.selvovel.nuanxin.HorizontalCompoundText
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.NavigationBarHolder
import com.selvovel.nuanxin.PagingList
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.TheBottomSheet
import com.selvovel.nuanxin.TheBanner
import com.selvovel.nuanxin.VSpacer
import com.selvovel.nuanxin.YearMonthPicker
import com.selvovel.nuanxin.api.Family
import com.selvovel.nuanxin.api.FamilyEvent
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.api.familyEvents
import com.selvovel.nuanxin.api.familyInfo
import com.selvovel.nuanxin.composables.useAsyncValue
import com.selvovel.nuanxin.composables.v2UseAsyncListLoader
import com.selvovel.nuanxin.rememberPagingState
import com.selvovel.nuanxin.useMemo
import com.selvovel.nuanxin.utils.pick
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Activity that owns the three network operations and the myFamily state; the composables below
 * receive data and callbacks from it rather than reaching back into it.
 */
class V3FamilyActivity : BaseActivity() {
    companion object {
        /**
         * Starts this screen from any Context; it takes no extras because the family id is looked
         * up after launch.
         */
        fun forward(context: Context) {
            context.startActivity(Intent(context, V3FamilyActivity::class.java))
        }
    }

    /**
     * Opens a customer-service conversation; the Unit input is ignored, and on success the
     * returned Conversation is handed to ChatActivity.
     */
    private val opCallCS by lazy {
        AsyncOperation<Unit, Conversation>(this,
            request = { conversationToCustomerService() },
            onSuccess = { it, _ ->
                ChatActivity.forward(this@V3FamilyActivity, it)
            })
    }

    /**
     * A null result from checkHasFamily is stored as 0. After one successful call myFamily is
     * therefore never null again, and it stays null only until the check succeeds.
     */
    private val opCheckHasFamily by lazy {
        AsyncOperation<Unit, Int?>(this,
            request = { checkHasFamily() },
            onSuccess = { it, _ ->
                myFamily.value = it ?: 0
            })
    }

    /**
     * Input is the family id to join. The success toast is shown without looking at the Boolean
     * result, and myFamily is not changed, so the screen keeps showing the family list after
     * applying.
     */
    private val opApplyJoinFamily by lazy {
        AsyncOperation<Int, Boolean>(this,
            request = { applyJoinFamily(it) }, onSuccess = { _, _ ->
                Toaster.show("申请成功，请耐心等待审核")
            })
    }

    // null until checked, 0 when not in a family
    val myFamily: MutableState<Int?> = mutableStateOf(null)

    /**
     * Fixed title text for the top bar.
     */
    @Composable
    override fun TopBarTitle() {
        TheTopBarTitle("家族公会")
    }

    /**
     * The customer-service pill appears while myFamily is null or 0, which includes the time
     * before the membership check returns. Members with a real family id never see it.
     */
    @Composable
    override fun TopBarActions() {
        if ((myFamily.value ?: 0) == 0) {
            TouchableOpacity(Modifier
                .padding(end = 16.dp)
                .background(
                    brush = Brush.horizontalGradient(
                        listOf(
                            Color(0xFFCA8FF5),
                            Color(0xFFB550FC)
                        )
                    ), RoundedCornerShape(50)
                )
                .padding(horizontal = 12.dp, vertical = 4.dp),
                Alignment.Center,
                onClick = { opCallCS.call(Unit) }) {
                Text(text = "人工客服", color = Color.White, fontSize = 14.sp)
            }
        }
    }

    /**
     * Stacks two layers in a Box: the base page first, then the header image, which is drawn after
     * it and so sits over the top of the page.
     */
    override @Composable
    fun Page(backgroundColor: Color) {
        Box(contentAlignment = Alignment.TopStart) {
            // Always passes a fixed light grey instead of the backgroundColor argument, so callers
            // cannot change this screen's background through that parameter.
            super.Page(backgroundColor = Color(0xFFF6F6F6))
            // Loads the mipmap through an android.resource URI built from packageName. The height
            // comes from the width and the ratio in BuildConfig, so the image keeps its
            // proportions on any screen width.
            AsyncImage(
                model = "android.resource://$packageName/mipmap/v2_bg_list_header1",
                contentDescription = "",
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(BuildConfig.BG_LIST_HEADER_1_ASPECT_RATIO),
                contentScale = ContentScale.FillWidth
            )
        }
    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        // Keyed on Unit, the check starts when PageContent first enters composition and is not
        // repeated on later recompositions.
        LaunchedEffect(Unit) {
            opCheckHasFamily.call(Unit)
        }

        // Null renders an empty body until the membership check fills myFamily.
        when (myFamily.value) {
            null -> {
            }

            // Zero means no family, so the list of families to join is shown, with the activity's
            // apply operation passed down for the join buttons.
            0 -> {
                NoFamilyBody(Modifier.fillMaxSize(), opApplyJoinFamily)
            }

            else -> {
                // This branch is reached only for a non-null, non-zero id, so the !! cannot fail
                // here.
                FamilyBody(Modifier.fillMaxSize(), myFamily.value!!)
            }
        }
    }
}

/**
 * Dashboard for one family. It shows the info card, then either owner or member figures for the
 * chosen month, then a paged list of events. The year-month bottom sheet lives outside the data
 * check so it can be drawn over everything.
 */
@Composable
internal fun FamilyBody(modifier: Modifier = Modifier, familyId: Int) {
    // Controls the year-month bottom sheet; the owner header sets it to true, and the picker's
    // cancel or confirm sets it back to false.
    val showYearMonthPicker = remember { mutableStateOf(false) }
    // Starts at the current month. It is one of the keys of params, so changing it rebuilds the
    // request parameters.
    val yearMonth = remember { mutableStateOf(YearMonth.now()) }
    val context = LocalContext.current
    // May be null; isOwner treats a missing login as not the owner.
    var loginInfo = useMemo(context, LoginInfo::class.java)
    // Reset to the default sort whenever the month or family changes
    val params = remember(yearMonth.value, familyId) {
        mutableStateOf(
            LoaderParams(
                id = familyId,
                yearMonth = getCurrentMonthStartEnd(yearMonth.value.year, yearMonth.value.monthValue),
                sort = "tixian_money_up"
            )
        )
    }
    // Keyed on the whole params value, so a new month, family or sort refetches the figures. The
    // request reads params.value when it runs, not when this line is composed.
    val mFamilyData = useAsyncValue(
        params.value,
        fn = {
            familyInfo(
                params.value.id,
                params.value.yearMonth.first,
                params.value.yearMonth.second,
                params.value.sort
            )
        }
    )
    // Shared by the LazyColumn and the paging state, so the paging state watches the same scroll
    // position the list uses.
    val listState = rememberLazyListState()
    // Event list keyed on params.value and the "Family.Events" name. Each page request reads id,
    // date range and sort from params at the time it runs, plus the page number supplied by the
    // loader.
    val mLoader =
        v2UseAsyncListLoader(params.value, "Family.Events") { v2Props ->
            familyEvents(
                params.value.id,
                v2Props.page,
                params.value.yearMonth.first,
                params.value.yearMonth.second,
                params.value.sort
            )
        }
    // Tracks paging for the list built on listState; it is passed to PagingList, which calls
    // onLoadMore with the page to fetch.
    val pagingState = rememberPagingState(listState = listState)
    // Until the summary arrives nothing is drawn except, possibly, the bottom sheet below.
    val familyInfo = mFamilyData.data.value.result
    if (familyInfo != null) {
        // True only when a login is present and its id equals the family's owner user id; this one
        // flag switches the card's detail button, the sort header and the four-figure analytics.
        val isOwner =
            (loginInfo != null && loginInfo.id == familyInfo.gonghui.huizhang_user_id)
        Column(
            modifier = modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // The detail tap opens V3FamilyFlowEventDetailActivity for this familyId;
            // RenderFamilyInfoCard shows that button only when isOwner is true.
            RenderFamilyInfoCard(
                modifier = Modifier.fillMaxWidth(),
                familyName = familyInfo.gonghui.name,
                ownerName = familyInfo.gonghui.huizhang_user_name,
                isOwner = isOwner,
                memberCount = familyInfo.gonghui.zhubo_num,
                onViewDetail = {
                    V3FamilyFlowEventDetailActivity.forward(context, familyId)
                }
            )
            // Takes all height left under the card, so the event list inside it can scroll within
            // the remaining space.
            Column(
                modifier = Modifier
                    .weight(weight = 1f, fill = true)
                    .background(Color.White, RoundedCornerShape(8.dp))
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Owners get the month and sort header and four figures; members get three figures
                // and no way to change the month or sort.
                if (isOwner) {
                    // Month text is the year, 年, the month number without zero padding, then 月, so
                    // March is shown as 3月. Changing the sort copies params with the new key and
                    // keeps the id and date range, which changes the key of both loaders.
                    RenderFamilyInfoHeader(
                        modifier = Modifier.fillMaxWidth(),
                        yearMonthText = "${yearMonth.value.year}年${yearMonth.value.monthValue}月",
                        sort = params.value.sort,
                        onPickYearMonth = { showYearMonthPicker.value = true },
                        onChangeSort = { params.value = params.value.copy(sort = it) }
                    )
                    // All four values come from the same familyInfo result, so they follow the
                    // month and sort currently in params.
                    RenderFamilyAnalyticsOfOwner(
                        modifier = Modifier.fillMaxWidth(),
                        chargeValue = familyInfo.recharge_money,
                        withdrawValue = familyInfo.tixian_money,
                        chargeUserSum = familyInfo.recharge_num,
                        withdrawUserSum = familyInfo.tixian_num,
                    )
                } else {
                    // Same source as the owner figures but without the withdrawing-user count.
                    RenderFamilyAnalyticsOfMember(
                        modifier = Modifier.fillMaxWidth(),
                        chargeValue = familyInfo.recharge_money,
                        withdrawValue = familyInfo.tixian_money,
                        chargeUserSum = familyInfo.recharge_num
                    )
                }

                (mLoader.data.value.result)?.let { eventsPage ->
                    PagingList(
                        pagingState = pagingState,
                        onLoadMore = { s, page ->
                            mLoader.loadMore(page) { hasMore -> s.completeLoadMore(page, hasMore) }
                        },
                    ) {
                        // Load-more requests go through mLoader.loadMore, and its hasMore answer
                        // is passed back to completeLoadMore for the same page, which lets
                        // PagingList decide whether to ask for the next page.
                        LazyColumn(
                            modifier = Modifier.weight(1f), state = listState,
                            contentPadding = PaddingValues(
                                horizontal = 0.dp,
                                vertical = 8.dp
                            ),
                            reverseLayout = false,
                            verticalArrangement = Arrangement.spacedBy(20.dp),
                            content = {
                                eventsPage.forEach { event ->
                                    item {
                                        // Each event becomes its own lazy item, so rows are
                                        // composed only when they scroll into view.
                                        RenderItem(
                                            modifier = Modifier,
                                            model = event
                                        )
                                    }
                                }
                            }
                        )
                    }
                }
            }
            // Last child of the column, below the analytics block.
            NavigationBarHolder()
        }
    }
    // Confirming a month sets yearMonth and closes the sheet. Because yearMonth is a key of the
    // params remember, this builds a new LoaderParams with that month's first and last day and the
    // sort reset to tixian_money_up, and then both requests run again.
    if (showYearMonthPicker.value) {
        // The sheet gets the same state object it is opened with, so closing it from the sheet
        // side also clears showYearMonthPicker.
        TheBottomSheet(
            visibleState = showYearMonthPicker,
            content = {
                YearMonthPicker(
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight(0.4f)
                        .background(Color.White, RoundedCornerShape(24.dp)),
                    model = Pair(yearMonth.value.year, yearMonth.value.monthValue),
                    cancelButton = true,
                    confirmButton = true,
                    onCancel = { showYearMonthPicker.value = false },
                    onValueChanged = { year, month ->
                        yearMonth.value = YearMonth.of(year, month)
                        showYearMonthPicker.value = false
                    }
                )
            }
        )
    }
}

// 未加入家族
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun NoFamilyBody(
    modifier: Modifier = Modifier,
    opApplyJoinFamily: AsyncOperation<Int, Boolean>

) {
    // 轮播banner
    val bannerData = useAsyncValue(fn = {
        bannerRequest()
    })
    // The list is keyed on Unit, so the same loader instance is kept across recompositions;
    // familiesRequest receives the loader's own props for each page.
    val loader = v2UseAsyncListLoader(Unit, "Families.All") {
        familiesRequest(it)
    }
    // One list state drives both the LazyColumn and the paging state built from it.
    val lazyListState = rememberLazyListState()
    val pagingState = rememberPagingState(listState = lazyListState)
    // The indicator's spinning state comes from loader.refreshing, and a pull calls loader.load
    // with the paging state so the list reloads.
    val refreshState = rememberPullRefreshState(
        refreshing = loader.refreshing.value,
        onRefresh = {
            loader.load(pagingState = pagingState)
        }
    )

    // The refresh indicator is stacked over the list at the top centre instead of taking space in
    // it.
    Box(
        contentAlignment = Alignment.TopStart
    ) {
        // Unlike the dashboard list, the paging state s is passed straight into loader.loadMore
        // instead of a hasMore callback.
        PagingList(
            pagingState = pagingState,
            onLoadMore = { s, page -> loader.loadMore(page, s) }
        ) {
            // The caller's modifier (fillMaxSize from PageContent) goes on the list together with
            // the pull-refresh gesture, so pulling anywhere on the list triggers a refresh.
            LazyColumn(
                modifier = modifier.pullRefresh(refreshState),
                contentPadding = PaddingValues(16.dp),
                reverseLayout = false,
                verticalArrangement = Arrangement.spacedBy(16.dp),
                state = lazyListState,
                content = {
                    bannerData.data.value.result?.let { banners ->
                        item {
                            // The banner is the first item and appears only after bannerRequest
                            // has returned a result; until then the list starts with the families.
                            TheBanner(items = banners)
                        }
                    }
                    loader.data.value.result?.forEach { family ->
                        item {
                            // Each join button sends that row's gonghui_id to the shared apply
                            // operation, which shows the pending-review toast when the call
                            // succeeds.
                            RenderFamily(
                                model = family,
                                onApplyJoinFamily = { opApplyJoinFamily.call(family.gonghui_id) }
                            )
                        }
                    }
                }
            )
        }
        // Uses the same refreshing flag and state as the pullRefresh modifier, so it follows both
        // user pulls and loader reloads.
        PullRefreshIndicator(
            refreshing = loader.refreshing.value, state = refreshState,
            modifier = Modifier.align(
                Alignment.TopCenter
            ),
            contentColor = Color(0xFFFF5700)
        )

    }


}

/**
 * One card in the family list. The text column has weight 1f, so it takes the free width and
 * pushes the apply image to the right edge.
 */
@Composable
internal fun RenderFamily(
    modifier: Modifier = Modifier,
    model: Family,
    onApplyJoinFamily: () -> Unit
) {
    Row(
        modifier = modifier
            .background(Color.White, RoundedCornerShape(10.dp))
            .padding(16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Family name in bold above the owner name and the anchor count.
            Text(
                text = model.name,
                color = Color.Black,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
            Text(
                text = "会长: ${model.huizhang_user_name}",
                color = Color(0xff515151),
                fontSize = 12.sp
            )
            Text(
                text = "主播数: ${model.zhubo_num}",
                color = Color(0xff515151),
                fontSize = 12.sp
            )
        }
        // The image itself is the tap target for applying; there is no separate button.
        MipmapImage(
            id = R.mipmap.ic_apply_family,
            onClick = onApplyJoinFamily
        )
    }
}

/**
 * One event row: avatar, then name, ID and invite count, then the two money amounts on the right.
 */
@Composable
internal fun RenderItem(
    modifier: Modifier = Modifier,
    model: FamilyEvent
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Fixed 52 dp avatar loaded from the event's avatar URL.
        Avatar(url = model.avatar, size = 52.dp)
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
        ) {
            // Line height equals font size here and on the lines below, which keeps the three
            // lines packed tightly next to the avatar.
            Text(
                text = model.nickname,
                color = Color.Black,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                lineHeight = 14.sp
            )
            // User id with an "ID:" prefix.
            Text(
                text = "ID: ${model.user_id}", color = Color(0xff535353), fontSize = 12.sp,
                lineHeight = 12.sp
            )

            // Invite count for this user.
            Text(
                text = "邀请人数: ${model.yaoqing_num}", color = Color(0xff535353), fontSize = 12.sp,
                lineHeight = 12.sp
            )
        }
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The label keeps the grey text colour and only the amount is red. It is formatted
            // with Locale.CHINA and two decimals, so 12.5 shows as ￥12.50.
            Text(
                text = buildAnnotatedString {
                    append("充值金额: ")
                    withStyle(SpanStyle(color = Color.Red)) {
                        append(String.format(Locale.CHINA, "￥%.2f", model.recharge_money))
                    }
                },
                color = Color(0xff4B4B4B), fontSize = 12.sp,
                lineHeight = 12.sp
            )
            // Same layout as the recharge line, for the withdrawal amount.
            Text(
                text = buildAnnotatedString {
                    append("提现金额: ")
                    withStyle(SpanStyle(color = Color.Red)) {
                        append(String.format(Locale.CHINA, "￥%.2f", model.tixian_money))
                    }
                },
                color = Color(0xff4B4B4B), fontSize = 12.sp,
                lineHeight = 12.sp
            )
        }
    }
}

/**
 * Stateless header: it shows the month text and two sort toggles, and reports taps only through
 * the callbacks, leaving params to the caller.
 */
@Composable
private fun RenderFamilyInfoHeader(
    modifier: Modifier = Modifier,
    yearMonthText: String,
    sort: String,
    onPickYearMonth: () -> Unit,
    onChangeSort: (String) -> Unit
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Tapping the month text asks the caller to open the year-month picker.
        TouchableOpacity(
            onClick = onPickYearMonth
        ) {
            HorizontalCompoundText(
                content = { Text(text = yearMonthText) },
                endIcon = R.mipmap.ic_gray_triangle_down
            )
        }
        // Toggle between ascending and descending withdrawal sort
        TouchableOpacity(
            onClick = {
                onChangeSort(pick(sort == "tixian_money_down", "tixian_money_up", "tixian_money_down"))
            }
        ) {
            // The next sort key and the arrow icon are both picked from the same comparison of
            // sort with the descending key, so the label and the request key follow one value.
            // While a recharge sort is active, this comparison is false.
            HorizontalCompoundText(
                content = { Text(text = "提现金额") },
                endIcon = pick(
                    sort != "tixian_money_down",
                    R.mipmap.ic_gray_triangle_down,
                    R.mipmap.ic_gray_triangle_up
                )
            )
        }
        // Toggle between ascending and descending recharge sort
        TouchableOpacity(
            onClick = {
                onChangeSort(pick(sort == "recharge_money_down", "recharge_money_up", "recharge_money_down"))
            }
        ) {
            // Mirrors the withdrawal toggle using the recharge keys, so only one sort is active at
            // a time.
            HorizontalCompoundText(
                content = { Text(text = "充值金额") },
                endIcon = pick(
                    sort != "recharge_money_down",
                    R.mipmap.ic_gray_triangle_down,
                    R.mipmap.ic_gray_triangle_up
                )
            )
        }
    }

}

/**
 * Card with a fixed width-to-height ratio, so its height follows the width it is given.
 */
@Composable
private fun RenderFamilyInfoCard(
    modifier: Modifier = Modifier,
    familyName: String,
    ownerName: String,
    isOwner: Boolean = false,
    memberCount: Int,
    onViewDetail: () -> Unit
) {
    Box(
        modifier = modifier.aspectRatio(2.127412f),
        contentAlignment = Alignment.TopStart
    ) {
        // The background image fills the card; the text column and the owner button are drawn over
        // it.
        MipmapImage(
            R.mipmap.bg_family_info_card,
            modifier = Modifier.fillMaxSize(),
        )
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Family name in white, then the 公会 label, each followed by a VSpacer.
            Text(
                text = familyName,
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            )
            VSpacer()
            Text(
                text = "公会",
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            )
            VSpacer()
            Row(
                modifier = Modifier.padding(horizontal = 32.dp, vertical = 0.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Here the owner name goes in k and the label in v, the opposite of the analytics
                // rows, so the larger 16 sp font falls on the name.
                VerticalKVText(
                    k = ownerName,
                    v = "会长",
                    kColor = Color.White,
                    vColor = Color.White,
                    kFontSize = 16.sp,
                    vFontSize = 14.sp
                )
                // Thin vertical divider between the two columns, drawn as a coloured Spacer.
                Spacer(modifier = Modifier.width(0.5.dp).height(32.dp).background(Color(0xffe9e9e9)))
                VerticalKVText(
                    k = memberCount.toString(),
                    v = "主播数",
                    kColor = Color.White,
                    vColor = Color.White,
                    kFontSize = 16.sp,
                    vFontSize = 14.sp
                )

            }
        }
        // The detail button exists only for the owner and sits in the top-end corner with the same
        // 24 dp inset as the text.
        if (isOwner) {
            TouchableOpacity(
                modifier = Modifier.padding(top = 24.dp, end = 24.dp).align(Alignment.TopEnd),
                onClick = onViewDetail
            ) {
                // Empty content leaves only the arrow icon visible as the tap target.
                HorizontalCompoundText(content = {}, endIcon = R.mipmap.ic_gray_triangle_down)
            }
        }
    }
}

/**
 * Four figures in a bordered row, separated by dividers. Amounts use two decimals with
 * Locale.CHINA and counts get the 人 suffix, so 3 shows as 3人.
 */
@Composable
private fun RenderFamilyAnalyticsOfOwner(
    modifier: Modifier = Modifier,
    chargeValue: Float = 0f,
    withdrawValue: Float = 0f,
    chargeUserSum: Int = 0,
    withdrawUserSum: Int = 0,
) {
    Row(
        modifier = modifier
            .border(0.5.dp, Color(0xffe7e7e7), shape = RoundedCornerShape(6.dp))
            .padding(vertical = 8.dp, horizontal = 0.dp),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.CenterVertically
    ) {
        VerticalKVText(
            k = "充值",
            v = "￥${String.format(Locale.CHINA, "%.2f", chargeValue)}",
            kColor = Color(0xff666666),
            vColor = Color.Black
        )
        Spacer(modifier = Modifier.width(0.5.dp).height(32.dp).background(Color(0xffe9e9e9)))
        VerticalKVText(
            k = "提现",
            v = "￥${String.format(Locale.CHINA, "%.2f", withdrawValue)}",
            kColor = Color(0xff666666),
            vColor = Color.Black
        )
        Spacer(modifier = Modifier.width(0.5.dp).height(32.dp).background(Color(0xffe9e9e9)))
        VerticalKVText(
            k = "充值人数",
            v = "${chargeUserSum}人",
            kColor = Color(0xff666666),
            vColor = Color.Black
        )
        Spacer(modifier = Modifier.width(0.5.dp).height(32.dp).background(Color(0xffe9e9e9)))
        VerticalKVText(
            k = "提现人数",
            v = "${withdrawUserSum}人",
            kColor = Color(0xff666666),
            vColor = Color.Black
        )
    }

}

/**
 * Member version of the analytics row: three figures, with labels prefixed 今日, laid out like the
 * owner row.
 */
@Composable
private fun RenderFamilyAnalyticsOfMember(
    modifier: Modifier = Modifier,
    chargeValue: Float = 0f,
    withdrawValue: Float = 0f,
    chargeUserSum: Int = 0,
) {
    Row(
        modifier = modifier
            .border(0.5.dp, Color(0xffe7e7e7), shape = RoundedCornerShape(6.dp))
            .padding(vertical = 8.dp, horizontal = 0.dp),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.CenterVertically
    ) {
        VerticalKVText(
            k = "今日充值",
            v = "￥${String.format(Locale.CHINA, "%.2f", chargeValue)}",
            kColor = Color(0xff666666),
            vColor = Color.Black
        )
        Spacer(modifier = Modifier.width(0.5.dp).height(32.dp).background(Color(0xffe9e9e9)))
        VerticalKVText(
            k = "今日提现",
            v = "￥${String.format(Locale.CHINA, "%.2f", withdrawValue)}",
            kColor = Color(0xff666666),
            vColor = Color.Black
        )
        Spacer(modifier = Modifier.width(0.5.dp).height(32.dp).background(Color(0xffe9e9e9)))
        VerticalKVText(
            k = "充值人数",
            v = "${chargeUserSum}人",
            kColor = Color(0xff666666),
            vColor = Color.Black
        )
    }

}

/**
 * Returns the first and last day of a month as text. Both year and month must be given; if either
 * is null, the current month is used. YearMonth.of throws for a month outside 1–12.
 */
fun getCurrentMonthStartEnd(year: Int? = null, month: Int? = null): Pair<String, String> {
    val yearMonth = if (year != null && month != null) {
        YearMonth.of(year, month)
    } else {
        YearMonth.now()
    }

    // atEndOfMonth accounts for month length and leap years, so month 2 of a leap year gives
    // -02-01 and -02-29 after the year.
    val monthStart = yearMonth.atDay(1)
    val monthEnd = yearMonth.atEndOfMonth()

    // Zero-padded pattern, so month 3 day 1 is written as 03-01 after the year; this pair becomes
    // the two date arguments of familyInfo and familyEvents.
    val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
    return monthStart.format(formatter) to monthEnd.format(formatter)
}

/**
 * Preview that renders the dashboard with family id 0.
 */
@Preview
@Composable
private fun PreviewBody() {
    FamilyBody(Modifier.fillMaxSize(), 0)
}
