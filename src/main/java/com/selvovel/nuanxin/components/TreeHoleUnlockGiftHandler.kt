/*
 * Chooses the next step for fetched unlock data: open the main page, show the gift dialog, or
 * clear the target and show a toast.
 */
package com.selvovel.nuanxin.components

import androidx.compose.runtime.MutableState

import com.hjq.toast.Toaster
import com.selvovel.nuanxin.api.Dynamic
import com.selvovel.nuanxin.api.TreeHoleUnlockGiftData

internal class TreeHoleUnlockGiftHandler(
    private val unlockTarget: MutableState<Dynamic?>,
    private val activity: TreeHoleActivity,
    private val unlockGiftData: MutableState<TreeHoleUnlockGiftData?>
) : (TreeHoleUnlockGiftData, Int) -> Unit {
    override fun invoke(data: TreeHoleUnlockGiftData, id: Int) {
        // Already unlocked, so no gift is asked for.
        if (data.is_shudong_unlock == 1) {
            unlockTarget.value = null
            UserMainPageActivity.forward(activity, data.to_user_id)
        } else if (data.is_yunxu == 1 && data.gift_list.isNotEmpty()) {
            unlockGiftData.value = data
        } else {
            // Covers is_yunxu other than 1 as well as an empty gift list.
            unlockTarget.value = null
            Toaster.show("暂未配置解锁礼物")
        }
    }
}
