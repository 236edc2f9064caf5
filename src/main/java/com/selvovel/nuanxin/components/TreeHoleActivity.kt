/*
 * Shows tree-hole posts in category tabs over a full-screen background, with header buttons for
 * other screens, a floating publish button and two bottom sheets. Categories load asynchronously;
 * until they arrive, no tabs or pager are shown. The pager pages receive the shared states
 * opSheet, opSheet2 and unlockGift and the gift-fetch operation, so a page opens a sheet by
 * setting one of those states. The gift-fetch operation fills unlockGift, and the second sheet
 * uses the send-gift operation to finish the unlock. Dismissing a sheet clears the state that
 * shows it.
 */
package com.selvovel.nuanxin.components

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.selvovel.nuanxin.AsyncOperation
import com.selvovel.nuanxin.MipmapImage
import com.selvovel.nuanxin.NavigationBarHolder
import com.selvovel.nuanxin.R
import com.selvovel.nuanxin.TheBackButton
import com.selvovel.nuanxin.TheBottomSheet
import com.selvovel.nuanxin.TheScrollableTabRow
import com.selvovel.nuanxin.TheText
import com.selvovel.nuanxin.TouchableOpacity
import com.selvovel.nuanxin.api.Dynamic
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.api.TreeHoleUnlockGiftData
import com.selvovel.nuanxin.api.treeHoleCategories
import com.selvovel.nuanxin.composables.useAsyncValue
import com.selvovel.nuanxin.useMemo
import kotlinx.coroutines.launch

class TreeHoleActivity : BaseActivity() {

    @Composable
    override fun BackButton() = TheBackButton(this, R.mipmap.chevron_left_white)

    @Composable
    override fun Page(backgroundColor: Color) {
        // The background image is drawn first, and the base page gets Color.Transparent instead of
        // the incoming backgroundColor, which is never used.
        MipmapImage(R.drawable.bg_treehole, Modifier.fillMaxSize(), contentScale = ContentScale.FillBounds)
        super.Page(Color.Transparent)
    }

    @Composable
    override fun PageContent(paddingValues: PaddingValues) {
        // While the fetch has no result, categories falls back to an empty list, so the condition
        // further down hides the tab row and pager instead of rendering zero tabs.
        val categoriesLoaded by useAsyncValue { treeHoleCategories() }.data
        val categories = categoriesLoaded.result ?: emptyList()

        val coroutineScope = rememberCoroutineScope()
        // Keyed on categories, so the name array is rebuilt only when a new list arrives, not on
        // every recomposition.
        val tabs = remember(categories) { categories.map { it.name }.toTypedArray() }

        // The page count is read through tabs.size, so it starts at 0 while loading and follows
        // the tab count once categories exist.
        val pagerState = rememberPagerState { tabs.size }

        // 选中了树洞，显示底部菜单
        val opSheet = remember { mutableStateOf<Dynamic?>(null) }

        // 未解锁，待解锁发布者的信息，显示底部菜单
        val opSheet2 = remember { mutableStateOf<Dynamic?>(null) }
        // Stays null until the gift fetch for the post in opSheet2 returns; both sheet handlers
        // and the dismiss action write to it.
        val unlockGift = remember { mutableStateOf<TreeHoleUnlockGiftData?>(null) }

        // 已登录信息
        val loginInfo = useMemo<LoginInfo>()!!

        // Remembered without keys, so each operation is built once and keeps the same state
        // holders, which are themselves remembered and stable.
        val unlockGiftOperation =
            remember {
                // Fetching the unlock gift of the dynamic in opSheet2 fills unlockGift, or opens the
                // profile when it is already unlocked.
                AsyncOperation(this@TreeHoleActivity, true, { id: Int -> fetchGiftForUnlock(id) },
                    onSuccess = TreeHoleUnlockGiftHandler(opSheet2, this@TreeHoleActivity, unlockGift))
            }
        val unlockProfileOperation =
            remember {
                // After a successful unlock, both states are cleared, which closes the second
                // sheet, and the publisher's profile opens.
                AsyncOperation(this@TreeHoleActivity, true, { data: TreeHoleUnlockGiftData -> sendGiftForUnlock(data) },
                    onSuccess = TreeHolePublisherUnlockHandler(opSheet2, unlockGift, this@TreeHoleActivity))
            }

        Box(Modifier.fillMaxSize()) {
            Column(Modifier.fillMaxSize(), Arrangement.Top, Alignment.Start) {
                Row(
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    Arrangement.SpaceBetween,
                    Alignment.CenterVertically
                ) {
                    MipmapImage(R.mipmap.logo_treehole)
                    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                        TouchableOpacity(
                            onClick = {
                                MyTreeHoleActivity.forward(this@TreeHoleActivity)
                            }
                        ) {
                            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                MipmapImage(R.mipmap.ic_my_dynamics)
                                TheText("我的", color = Color.White, lineHeight = 28.dp)
                            }
                        }
                        TouchableOpacity(
                            onClick = {
                                TreeHoleSettingActivity.forward(this@TreeHoleActivity)
                            }
                        ) {
                            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                MipmapImage(R.mipmap.ic_settings)
                                TheText("设置", color = Color.White, lineHeight = 28.dp)
                            }
                        }
                    }
                }

                // Only this branch depends on the loaded categories; the header row above and the
                // publish button below always render.
                if (categories.isNotEmpty()) {
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp, vertical = 0.dp),
                        Arrangement.Start,
                        Alignment.CenterVertically
                    ) {
                        // Sync runs both ways: the highlighted tab follows pagerState.currentPage,
                        // and a tab click launches an animated scroll to that page. For example,
                        // tapping tab 2 while on page 0 animates the pager to page 2, and the
                        // indicator then moves with currentPage.
                        TheScrollableTabRow(
                            Modifier.weight(1f),
                            tabs,
                            tabSpacing = 24.dp,
                            backgroundColor = Color.Transparent,
                            showDivider = false,
                            indicatorColor = Color(0xFFFF5700),
                            indicatorWidthFraction = 0.7f,
                            selectedColor = Color.White,
                            unselectedColor = Color.LightGray,
                            selectedTabIndex = pagerState.currentPage
                        ) { page ->
                            coroutineScope.launch { pagerState.animateScrollToPage(page) }
                        }
                    }

                    // Each page gets the full category list plus its index, and the shared states
                    // through which it can open either sheet.
                    HorizontalPager(state = pagerState, Modifier.fillMaxWidth().weight(1f),) { page ->
                        pagerPage(
                            categories, opSheet, opSheet2, unlockGift, unlockGiftOperation, page
                        )
                    }
                }
            }

            // 发布按钮作为浮动按钮
            Column(Modifier.fillMaxSize(), Arrangement.Bottom, Alignment.CenterHorizontally) {
                // This column is declared after the content column inside the Box, so it is drawn
                // on top of the pager. Arrangement.Bottom places the button at the bottom centre.
                MipmapImage(
                    R.mipmap.ic_fb_publish,
                    modifier = Modifier
                        .padding(bottom = 16.dp),
                    onClick = { CreateTreeHoleActivity.forward(this@TreeHoleActivity) })

                NavigationBarHolder()
            }
        }

        // The action sheet exists only while opSheet holds a post. The remembered lambda keeps the
        // same dismiss instance across recompositions and closes the sheet by setting opSheet to
        // null.
        opSheet.value?.let {
            TheBottomSheet(onDismiss = remember { { opSheet.value = null } }) {
                bottomSheetContent(loginInfo, this@TreeHoleActivity, it, opSheet)
            }
        }
        // Here the check is on opSheet2 only, so the sheet can open before unlockGift has been
        // filled by the fetch.
        if (opSheet2.value != null) {
            TheBottomSheet(onDismiss = remember {
                {
                    // Both values are cleared together, so a later unlock on another post cannot
                    // show the gift data left over from this one.
                    opSheet2.value = null
                    unlockGift.value = null
                }
            }) {
                // The trailing () invokes whatever TreeHoleGiftRequiredContent returns, inside the
                // sheet's content.
                TreeHoleGiftRequiredContent(unlockGift, unlockProfileOperation, opSheet2)()
            }
        }
    }

    companion object {
        /**
         * The Intent names the target class directly, so it always opens this screen from any
         * caller's context.
         */
        fun forward(context: Context) {
            context.startActivity(Intent(context, TreeHoleActivity::class.java))
        }
    }
}
