package com.selvovel.nuanxin.components

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.hjq.toast.Toaster
import com.selvovel.nuanxin.AsyncOperation
import com.selvovel.nuanxin.api.DYNAMIC_SCENE_TREE_HOLE
import com.selvovel.nuanxin.api.Dynamic
import com.selvovel.nuanxin.api.LoginInfo
import com.selvovel.nuanxin.api.TreeHoleCategory
import com.selvovel.nuanxin.api.TreeHoleUnlockGiftData
import com.selvovel.nuanxin.api.httpSendGift
import com.selvovel.nuanxin.base.Coroutines

/**
 * The tree holes of the category at [page]. Publishers are anonymous: a gift tap selects the
 * dynamic for the gift sheet ([opSheet]); a tap on a locked publisher selects it for the unlock
 * sheet ([opSheet2]) and fetches its unlock gift.
 */
@Composable
internal fun pagerPage(
    categories: List<TreeHoleCategory>,
    opSheet: MutableState<Dynamic?>,
    opSheet2: MutableState<Dynamic?>,
    unlockGift: MutableState<TreeHoleUnlockGiftData?>,
    unlockGiftOperation: AsyncOperation<Int, TreeHoleUnlockGiftData>,
    page: Int,
) {
    V3DynamicList(
        modifier = Modifier.fillMaxSize(),
        scene = DYNAMIC_SCENE_TREE_HOLE,
        childSceneId = categories.getOrNull(page)?.id,
        maskName = true,
        maskLocation = true,
        showFlirtButton = false,
        showFocusButton = false,
        onSendGift = { opSheet.value = it },
        onRequestUnlockPublisherProfile = { dynamic ->
            opSheet2.value = dynamic
            unlockGift.value = null
            unlockGiftOperation.call(dynamic.id)
        },
    )
}

/**
 * The gift sheet of a tree hole: the gift goes to its publisher, tied to the dynamic. A sent gift
 * closes the sheet; recharging opens the wallet.
 */
@Composable
internal fun bottomSheetContent(
    loginInfo: LoginInfo,
    activity: TreeHoleActivity,
    dynamic: Dynamic,
    opSheet: MutableState<Dynamic?>,
) {
    GiftDialog(
        modifier = Modifier.fillMaxWidth(),
        login = loginInfo,
        onSend = { gift, count ->
            Coroutines.io {
                val result = httpSendGift(gift.id, dynamic.user_id, count, dynamic.id)
                Coroutines.ui {
                    result.onSuccess {
                        opSheet.value = null
                        Toaster.show("送礼成功")
                    }.onFailure {
                        Toaster.show(it.message)
                    }
                }
            }
        },
        onRecharge = { WalletActivity.forward(activity) },
    )
}
