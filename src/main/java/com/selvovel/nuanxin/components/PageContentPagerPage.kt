package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.selvovel.nuanxin.TheBottomNavigationItem
import com.selvovel.nuanxin.api.BannerItem
import com.selvovel.nuanxin.composables.AsyncValue
import kotlinx.coroutines.CoroutineScope
import unnamed.XiYinMainTabProfile

// Content of one pager page; the screen is chosen by the tab's title.
internal class PageContentPagerPage(private val tabs: List<TheBottomNavigationItem>,
                                    private val activity: MainActivity,
                                    private val banners: AsyncValue<List<BannerItem>>,
                                    private val co: CoroutineScope,
                                    private val pagerState: PagerState) {
    /**
     * Pages are chosen by tab title, so renaming a tab title leaves its page empty. A title
     * outside these five branches renders nothing.
     */
    @Composable
    operator fun invoke(pagerScope: PagerScope, index: Int) {
        // The index must lie within tabs, so the pager's page count may not exceed tabs.size. A
        // blank title shows CreateDynamic only at index 2.
        when (tabs.get(index).title) {
            "首页" -> {
                V3MainTabVideo(
                    Modifier.fillMaxSize(),
                    activity.login.value,
                    PageTabAction1(activity)
                )
            }
            "广场" -> {
                V3MainTabDynamics(
                    Modifier.fillMaxSize(),
                    true,
                    false,
                    false,
                    false,
                    null,
                    PageTabAction2(activity),
                    null,
                    PageTabAction3(activity)
                )
            }
            "我的" -> {
                // A null banner result is passed as an empty list, so the profile never receives
                // null banners.
                XiYinMainTabProfile(
                    Modifier.fillMaxSize(),
                    activity.login.value,
                    banners.data.value.result
                        ?: emptyList(),
                    PageTabAction4(activity),
                    PageTabAction5(activity),
                    PageTabAction6(activity)
                );
            }
            "消息" -> {
                V3MainTabIM(
                    Modifier.fillMaxSize(),
                    PageTabAction7(activity),
                    PageTabAction8(activity),
                    PageTabAction9(activity),
                    PageTabAction10(activity),
                    PageTabAction11(activity),
                    PageTabAction12(activity)
                )
            }

            "" -> {
                // the two int parameters after the form keep their defaults
                if (index == 2) CreateDynamic(
                    createDynamicForm = activity.createDynamicForm.value as CreateDynamicForm,
                    onBack = PageTabAction13(activity),
                    onSubmit = PageTabAction14(activity),
                    onPickImages = PageTabAction15(activity),
                    onPickVideo = PageTabAction16(activity),
                    onRemoveImage = PageTabAction17(activity),
                    onRemoveVideo = PageTabAction18(activity),
                    onPublished = PageTabAction19(activity, co, pagerState)
                )
            }
        }
    }
}
