/*
 * Renders one pager page by mapping its tab title to a screen composable and wiring that screen's
 * events to small handler objects built around the activity. Data comes from the activity (login,
 * the dynamic form) and from the banners AsyncValue; co and pagerState are kept only to pass them
 * to the dynamic-form submit handler.
 */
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
     * The PagerScope is not used; each recomposition constructs fresh handler objects, each given
     * the activity.
     */
    @Composable
    operator fun invoke(pagerScope: PagerScope, index: Int) {
        // index must lie within tabs, since get throws otherwise. A title that matches no branch
        // draws nothing, and the empty-title branch draws the create-dynamic form only at index 2,
        // so an empty title at any other index shows a blank page. In that branch,
        // createDynamicForm.value is cast to CreateDynamicForm, which throws if it holds another
        // type.
        when (tabs.get(index).title) {
            "首页" -> {
                V3MainTabVideo(
                    Modifier.fillMaxSize(),
                    activity.login.value,
                    OpenMakeGreetings(activity)
                )
            }
            "广场" -> {
                V3MainTabDynamics(
                    Modifier.fillMaxSize(),
                    true,
                    false,
                    false,
                    false,
                    emptyList(),
                    FlirtUserClick(activity),
                    null,
                    GiftTargetSelected(activity)
                )
            }
            "我的" -> {
                // When the banners result is null, the profile receives an empty list instead.
                XiYinMainTabProfile(
                    Modifier.fillMaxSize(),
                    activity.login.value,
                    banners.data.value.result
                        ?: emptyList(),
                    LoginInfoChanged(activity),
                    VideoCallToggled(activity),
                    VoiceCallToggled(activity)
                );
            }
            "消息" -> {
                V3MainTabIM(
                    Modifier.fillMaxSize(),
                    ReadAllConversations(activity),
                    ShowOneKeyGreetDialog(activity),
                    PullLatestTvNews(activity),
                    ClearAllMessages(activity),
                    ResetSysMsg(activity),
                    FriendChatOpened(activity)
                )
            }

            "" -> {
                // the two int parameters after the form keep their defaults
                if (index == 2) CreateDynamic(
                    form = activity.createDynamicForm.value as CreateDynamicForm,
                    onAddImage = PickDynamicImages(activity),
                    onAddVideo = PickDynamicVideos(activity),
                    onDeleteImage = RemoveDynamicImage(activity),
                    onDeleteVideo = RemoveDynamicVideo(activity),
                    onToggleVisibleInMainPageOnly = DynamicFormFlagChanged(activity),
                    onContentChanged = DynamicFormContentChanged(activity),
                    onSubmit = DynamicFormSubmitted(activity, co, pagerState)
                )
            }
        }
    }
}
