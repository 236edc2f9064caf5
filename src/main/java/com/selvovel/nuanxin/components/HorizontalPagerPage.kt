/*
 * Renders one pager page as a dynamic list for the category at that page index. It routes the
 * list's gift and unlock requests into shared states owned by the caller, and it starts the unlock
 * gift fetch itself.
 */
package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.selvovel.nuanxin.AsyncOperation
import com.selvovel.nuanxin.api.Dynamic
import com.selvovel.nuanxin.api.TreeHoleCategory
import com.selvovel.nuanxin.api.TreeHoleUnlockGiftData

internal class HorizontalPagerPage(
    private val categoryList: List<TreeHoleCategory>,
    private val giftTarget: MutableState<Dynamic?>,
    private val unlockTarget: MutableState<Dynamic?>,
    private val unlockGiftData: MutableState<TreeHoleUnlockGiftData?>,
    private val opFetchUnlockGift: AsyncOperation<Int, TreeHoleUnlockGiftData>,
) {
    @Composable
    operator fun invoke(pagerScope: PagerScope, page: Int) {
        V3DynamicList(
            scene = 2,
            // Pages without a matching category get no category id
            childSceneId = this.categoryList.getOrNull(page)?.let { category ->
                category.id
            },
            onSendGift = { dynamic ->
                this@HorizontalPagerPage.giftTarget.value = dynamic
            },
            onRequestUnlockPublisherProfile = { target ->
                this@HorizontalPagerPage.unlockTarget.value = target
                this@HorizontalPagerPage.unlockGiftData.value = null
                this@HorizontalPagerPage.opFetchUnlockGift.call(target.id)
            },
            modifier = Modifier.fillMaxSize(),
        )
    }
}
