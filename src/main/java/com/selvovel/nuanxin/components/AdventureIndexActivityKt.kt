/*
 * Builds a two-tab adventure picker: a tab row and a horizontal pager, where each page shows a
 * swipeable card stack of adventure templates loaded asynchronously for one adventure type. Body
 * loads both template lists and hands the list for each page to SubPage. SubPage creates a card
 * layout manager and adapter inside the AndroidView update and keeps them in remembered state, so
 * the confirm button can later read the top card and forward it with the target user id.
 */
package com.selvovel.nuanxin.components

import android.view.ViewGroup.LayoutParams
import android.view.animation.LinearInterpolator
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.selvovel.nuanxin.TheSecondaryTextButton
import com.selvovel.nuanxin.TheTabRow
import com.selvovel.nuanxin.api.AdventureTemplate
import com.selvovel.nuanxin.api.listAdventuresTemplates
import com.selvovel.nuanxin.composables.useAsyncValue
import com.yuyakaido.android.cardstackview.CardStackLayoutManager
import com.yuyakaido.android.cardstackview.CardStackView
import kotlinx.coroutines.launch

/**
 * Tab selection and pager position share one PagerState, so tapping a tab and swiping the pager
 * stay in step.
 */
@Composable
fun Body(modifier: Modifier = Modifier, toUserId: Int) {
    // The pager's page count comes from this array, so there are two pages: page 0 maps to Voice
    // and page 1 to Image further down.
    val tabTitles = arrayOf("语音冒险", "照片冒险")
    val coroutineScope = rememberCoroutineScope()
    val pagerState = rememberPagerState(initialPage = 0) { tabTitles.size }
    // 加载数据：语音冒险列表
    val voiceAdventures =
        useAsyncValue(
            fn = { listAdventuresTemplates(AdventureType.Voice.intVal) }
        )
    // Both lists start loading when Body is composed, whichever page is visible; until a result
    // arrives it is null, which SubPage shows as an empty stack.
    val imageAdventures =
        useAsyncValue(
            fn = { listAdventuresTemplates(AdventureType.Image.intVal) }
        )
    Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
        val modified = Modifier
            .fillMaxWidth(0.5f)
        // Tapping a tab calls scrollToPage, which jumps without animation; swiping the pager moves
        // the highlighted tab through currentPage.
        TheTabRow(
            modified,
            tabTitles,
            scrollable = false,
            selectedTabIndex = pagerState.currentPage,
            onSelectTab = { coroutineScope.launch { pagerState.scrollToPage(it) } },
        )
        // weight(1f) gives the pager all the height the tab row leaves over.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
        ) { page ->
            SubPage(
                modifier = Modifier.fillMaxSize(),
                toUserId = toUserId,
                type = if (page == 0) AdventureType.Voice else AdventureType.Image,
                list = (if (page == 0) voiceAdventures else imageAdventures).data.value.result,
            )
        }
    }
}

/**
 * Shows one card stack with a hint, a confirm button and a notice; the button launches the
 * adventure on the top card for toUserId.
 */
@Composable
private fun SubPage(modifier: Modifier = Modifier, toUserId: Int, type: AdventureType, list: List<AdventureTemplate>?) {
    val context = LocalContext.current
    // These are written inside the AndroidView update and read by the button's onClick, so they
    // stay null until the first update has run.
    var cardLayoutManager: CardStackLayoutManager? by remember { mutableStateOf(null) }
    var cardAdapter: CycleAdapter? by remember { mutableStateOf(null) }
    Column(modifier = modifier
        .padding(horizontal = 36.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally) {
        // 提示文字
        Text(
            "左右滑动，选择任务卡片",
            color = Color.DarkGray,
            fontSize = 16.sp
        )
        // 卡片容器
        AndroidView(
            factory = { CardStackView(it) },
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            update = { view ->
                view.layoutParams.width = LayoutParams.MATCH_PARENT
                view.layoutParams.height = LayoutParams.MATCH_PARENT
                // 初始化 LayoutManager 和 Adapter
                val cards = list ?: emptyList()
                if (cardAdapter?.list === cards) return@AndroidView
                val layoutManager = CardStackLayoutManager(context).also {
                    // This point is only reached when the list object differs from the stored
                    // adapter's, for example when loading ends; a fresh manager starts again at
                    // the first card.
                    it.topPosition = 0
                    // At most three cards are stacked visibly, with the 0.8 scale interval and a
                    // linear interpolator for the swipe overlay.
                    it.setVisibleCount(3)
                    it.setScaleInterval(0.8f)
                    it.setOverlayInterpolator(LinearInterpolator())
                    // Stored so onClick can read which card is on top right now.
                    cardLayoutManager = it
                }
                view.setLayoutManager(layoutManager)
                val adapter = CycleAdapter(cards, type).also {
                    // A new manager and adapter are made only when the list changes, so the stored
                    // pair is replaced along with the view's.
                    cardAdapter = it
                }
                view.adapter = adapter
            }
        )
        // 选择按钮
        TheSecondaryTextButton(
            text = "选好了",
            textColor = Color.Black,
            shape = RoundedCornerShape(8.dp),
            onClick = {
                cardLayoutManager?.topPosition?.let {
                    // When there is no adapter yet or getModel returns null, the click does
                    // nothing.
                    cardAdapter?.getModel(it)?.also { adventure ->
                        AdventureLauncherActivity.forward(context, adventure, toUserId)
                    }
                }
            },
        )
        // 提示文字
        Text(
            "请遵守国家法律，冒险主题严禁低俗、违规内容",
            color = Color.LightGray,
            fontSize = 12.sp,
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun PreviewBody() {
    // Fills the preview on a white background, with toUserId 0.
    Body(Modifier.fillMaxSize().background(Color.White), 0)
}
