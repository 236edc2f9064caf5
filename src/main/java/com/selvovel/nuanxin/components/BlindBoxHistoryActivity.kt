package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.selvovel.nuanxin.AsyncOperation
import com.selvovel.nuanxin.Background
import com.selvovel.nuanxin.MyTheme
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.TheBackButton
import com.selvovel.nuanxin.TheTabRow
import com.selvovel.nuanxin.TheToolBar
import com.selvovel.nuanxin.api.MangheCommentForm
import com.selvovel.nuanxin.api.createMangheComment
import com.selvovel.nuanxin.api.manghePersonMyLists
import com.selvovel.nuanxin.api.mangheFaLists
import com.selvovel.nuanxin.api.mangheInfoMyLists
import com.selvovel.nuanxin.composables.v2UseAsyncListLoader
import kotlinx.coroutines.launch

class BlindBoxHistoryActivity: BaseActivity() {
    companion object {
        fun forward(context: Context) {
            context.startActivity(Intent(context, BlindBoxHistoryActivity::class.java))
        }
    }

    /**
     * Tab order fixes the page indices matched in the pager below, and the page count is
     * tabs.size, so a new tab needs its own branch or its page stays blank.
     */
    internal val tabs = arrayOf("人物盲盒", "我投出的", "信息盲盒")

    // Bumped after a comment is posted so the info history list reloads.
    internal val infoHistoryModifications = mutableIntStateOf(0)

    @Composable
    override fun Page(backgroundColor: Color) {
        val scope = rememberCoroutineScope()
        val pagerState = rememberPagerState(0) { tabs.size }

        val personList = v2UseAsyncListLoader(Unit, "BlindBox.PersonHistory") {
            manghePersonMyLists(it.page)
        }

        // Keyed on the counter, so each posted comment reloads only this list; the other two lists
        // are keyed on Unit and keep their loaded pages.
        val infoList = v2UseAsyncListLoader(infoHistoryModifications.intValue, "BlindBox.InfoHistory") {
            mangheInfoMyLists(it.page)
        }

        val faList = v2UseAsyncListLoader(Unit, "BlindBox.FaHistory") {
            mangheFaLists(it.page)
        }

        Background(R.drawable.main_bg2)

        MyTheme {
            Scaffold(
                topBar = {
                    TheToolBar(
                        navigation = { BackButton() }
                    ) {
                        // scrollToPage suspends, so it runs in the composition's scope and jumps
                        // straight to the page without animating.
                        TheTabRow(
                            tabs = tabs,
                            backgroundColor = Color.Transparent,
                            scrollable = false,
                            selectedTabIndex = pagerState.currentPage,
                            selectedColor = Color.White,
                            unselectedColor = Color.White.copy(0.6F),
                            onSelectTab = { scope.launch { pagerState.scrollToPage(it) } }
                        )
                    }
                },
                backgroundColor = Color.Transparent,
            ) {
                // Pages 0, 1 and 2 must stay in the same order as tabs.
                HorizontalPager(pagerState, Modifier.fillMaxSize().padding(it)) { page ->
                    when (page) {
                        0 -> PersonHistoryList(personList)
                        1 -> MyPublishedInfoHistoryList(faList)
                        2 -> InfoHistoryList(infoList) { infoBox, content ->
                            createComment.call(MangheCommentForm(infoBox.id, content))
                        }
                    }
                }
            }
        }
    }

    @Composable
    override fun BackButton() {
        TheBackButton(this, R.mipmap.chevron_left_white)
    }

    /**
     * Left empty because Page draws its own Scaffold, toolbar and content.
     */
    @Composable
    override fun PageContent(it: PaddingValues) {}
    @Composable
    override fun TopBarTitle() {}

    /**
     * postConsumer bumps the counter that keys the info history loader, which reloads that list
     * after a comment is posted.
     */
    internal val createComment by lazy {
        AsyncOperation<MangheCommentForm, Boolean>(
            this,
            request = { it ->
                createMangheComment(it)
            },
            onSuccess = { _, _ ->
                infoHistoryModifications.intValue++
            },
        )
    }
}
